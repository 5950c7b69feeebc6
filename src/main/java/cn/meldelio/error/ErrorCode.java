/*
 * Fixed set of error constants, each pairing a short code string with an English message;
 * CodedException joins the two into its exception text.
 */
package cn.meldelio.error;

/**
 * 错误码枚举，用于统一自定义异常。
 */
public enum ErrorCode {
    /**
     * The codes run from E001 to E011 in declaration order, and nothing enforces unique codes, so
     * a new constant needs a fresh code chosen by hand.
     */
    SECRET_KEY_NULL("E001", "secretKey must not be null"),
    BASE64_KEY_NULL("E002", "base64SecretKey must not be null"),
    TEXT_NULL("E003", "text must not be null"),
    AES_UNAVAILABLE("E004", "AES not available"),
    CLASS_NAME_NULL("E005", "class name/bytes must not be null"),
    CLASS_NAME_EMPTY("E006", "fullyQualifiedClassName must not be null/empty"),
    MD5_VERIFY_FAILED("E007", "md5 verify failed"),
    EMBEDDED_SECRET_MISSING("E008", "embedded secret class not found"),
    REFLECTION_FAILED("E009", "reflection failed"),
    ODD_HEX_LENGTH("E010", "Odd number of hex characters"),
    INIT_KEY_MISSING("E011", "Init key info not available");

    private final String code;
    private final String message;

    ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
