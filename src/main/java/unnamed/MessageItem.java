package unnamed;

/**
 * Bus message that carries an int type plus either a count or a text payload, depending on which
 * constructor is used.
 */
public class MessageItem {

    public MessageItem(int msgType) {
        // Field initializers run before this body, so message starts as "" here and stays non-null
        // unless a null is passed in.
        type = msgType;
    }

    public MessageItem(int msgType, int count) {
        type = msgType;
        this.count = count;
    }

    public MessageItem(int msgType, String msg) {
        type = msgType;
        message = msg;
    }

    private int type;
    private String label;
    private String message = "";
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The order list's name for the message: the order id the event is about. */
    public String getCrrentNum() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
