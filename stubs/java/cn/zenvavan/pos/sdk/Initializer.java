// Stand-in for the Weipos POS SDK's interface of device parts that are bound and released.
package cn.zenvavan.pos.sdk;

public interface Initializer {

    void destory();
}
