/*
 * Unchecked exception whose message is formatted from an ErrorCode as "[code] message", e.g.
 * "[E010] Odd number of hex characters".
 */
package cn.meldelio.error;

/**
 * 自定义异常，仅携带错误码与消息，不抛底层细节。
 */
public class CodedException extends RuntimeException {
    private final ErrorCode errorCode;

    public CodedException(ErrorCode errorCode) {
        super("[" + errorCode.getCode() + "] " + errorCode.getMessage());
        this.errorCode = errorCode;
    }
}
