// Stand-in for the Sohu Cyan comment SDK's settings: list style and sizes, and the comment screens' colours.
package com.sohu.cyan.android.sdk.api;

public class Config {

    public final Ui ui = new Ui();
    public final CommentConf comment = new CommentConf();

    public static class Ui {
        /** "floor" (a comment shows the comments it answers) or "indent" (replies under their comment). */
        public String style = "floor";
        public String order = "time_desc";
        public int depth = 5;
        public int sub_size = 5;
        public int toolbar_bg = 0xFFF5F5F5;
        public int list_title = 0xFF0072E0;
        public int before_clk = 0xFF888888;
        public int after_clk = 0xFFE85C5C;
    }

    public static class CommentConf {
        public int latestsize = 10;
        public int hotssize = 3;
        public boolean showScore = false;
    }
}
