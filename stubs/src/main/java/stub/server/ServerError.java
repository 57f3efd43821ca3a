// Account-server stand-in: an error answer (code, subCode, message, description, data).
package stub.server;

public class ServerError extends Exception {
    public final int code;
    public final int subCode;
    public final String description;
    public final String data;

    public ServerError(int code, String message, String description) {
        this(code, 0, message, description, null);
    }

    public ServerError(int code, int subCode, String message, String description, String data) {
        super(message);
        this.code = code;
        this.subCode = subCode;
        this.description = description;
        this.data = data;
    }
}
