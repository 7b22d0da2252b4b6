/*
 * 图片选择回调: both pick and cancel pass a handler, which can call handleAction back on a listener with
 * an int action code.
 */
package unnamed;

/**
 * 图片选择监听器
 */
public interface PicPickListener {
    /**
     * 选择图片后的处理
     */
    void onPicsSelected(PicActionHandler handler);

    /**
     * 取消选择图片后的处理
     */
    void onPicsCancelled(PicActionHandler handler);

    /**
     * 图片操作处理
     */
    public abstract class PicActionHandler {
        public abstract void handleAction(PicPickListener listener, int action);
    }


}
