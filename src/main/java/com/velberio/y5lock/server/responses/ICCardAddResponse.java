/*
 * Extends BaseResponse with the int cardId from the JSON key cardId; it is left at 0 when absent.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

public class ICCardAddResponse extends BaseResponse {

    @SerializedName("cardId")
    public int cardId;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }
}
