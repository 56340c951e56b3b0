// Stand-in for the Weipos POS SDK's device status error (unchecked).
package cn.zenvavan.pos.sdk.execption;

public class DeviceStatusException extends RuntimeException {

    public DeviceStatusException(String message) {
        super(message);
    }
}
