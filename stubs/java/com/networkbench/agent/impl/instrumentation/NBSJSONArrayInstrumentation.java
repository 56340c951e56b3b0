// Stand-in for the NetworkBench APM agent's JSONArray hooks: passes straight through to org.json.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
