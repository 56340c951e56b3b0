// Stand-in for the Weipos POS SDK's PSAM card interface.
package cn.zenvavan.pos.sdk;

public interface PsamManager {

    byte[] getRamdom();

    void destory();
}
