/*
 * Pairs a cart entry model with an int position in a plain mutable holder, so the two can be
 * passed around as one object.
 */
package unnamed;

import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel;

public class CartItemHolder {

    private NCartInfoRespModel cartInfo;
    /**
     * The 0 default is always overwritten by the only constructor.
     */
    private int position = 0;

    public CartItemHolder(NCartInfoRespModel cartInfo, int position) {
        this.cartInfo = cartInfo;
        this.position = position;
    }

    public NCartInfoRespModel getCartInfo() {
        return cartInfo;
    }

    public void setCartInfo(NCartInfoRespModel cartInfo) {
        this.cartInfo = cartInfo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
