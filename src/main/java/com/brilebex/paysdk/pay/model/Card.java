/*
 * Models a saved card read from JSON, and doubles as the list's add-card row through a flag that
 * is never parsed. Copying a card or sending it through a Parcel keeps all four values.
 */
package com.brilebex.paysdk.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A saved card of the card holder, or (flagged addCard) the list's row that adds a new card.
 */
public class Card extends HeaderListData implements Parcelable {
    @SerializedName("card_id")
    private String cardId;
    @SerializedName("masked_card")
    private String maskedCard;
    /**
     * Transient, so Gson never sets it; it is true only after setAddCard(true), or when copied or
     * unparcelled from such a card.
     */
    private transient boolean addCard;

    public Card() {
        super(null);
    }

    public Card(Card card) {
        super(card.getName());
        cardId = card.cardId;
        maskedCard = card.maskedCard;
        addCard = card.addCard;
    }

    public String getCardId() {
        return cardId;
    }

    public String getMaskedCard() {
        return maskedCard;
    }

    public boolean isAddCard() {
        return addCard;
    }

    public void setAddCard(boolean addCard) {
        this.addCard = addCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is name, cardId, maskedCard, flag; createFromParcel reads in this exact
        // order, so both must change together.
        dest.writeString(getName());
        dest.writeString(cardId);
        dest.writeString(maskedCard);
        dest.writeInt(addCard ? 1 : 0);
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            Card card = new Card();
            card.setName(in.readString());
            card.cardId = in.readString();
            card.maskedCard = in.readString();
            // Only the int 1 becomes true, matching the 1 or 0 written above.
            card.addCard = in.readInt() == 1;
            return card;
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
