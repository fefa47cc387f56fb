package cn.dravilix.app.http;

/**
 * The server's plain answer: a status and a message.
 */
public class JsonBean {
    public String status;
    public String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
