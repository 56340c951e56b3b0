// Stand-in for the Weipos POS SDK's magnetic stripe reader interface.
package cn.zenvavan.pos.sdk;

public interface MagneticReader {

    byte[] readCard();

    String getCardDecodeData();
}
