// Stand-in for the payment SDK (com.ixrolia.android), kept from the first commit.
package com.ixrolia.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Immutable snapshot of a payment. Every public field is final and set exactly once, either by the
 * constructor or from a parcel.
 */
public class Payment implements Parcelable {

    public final String ipAddress;
    public final String cardMask;
    public final String cardType;
    public final String cardBank;
    public final String cardCountry;
    public final String paymentId;
    public final String orderId;
    public final int amount;
    public final int currency;
    public final PaymentStatus status;
    public final PaymentType type;
    public final String email;
    public final String phone;
    public final PaymentSource.PaymentSourceType source;
    public final String description;
    public final Date createdDate;
    public final int fee;
    public final String recToken;
    public final int refundedAmount;
    public final int year;
    public final int month;
    public final int day;
    public final String rrn;
    public final Date completedDate;
    public final String receiptUrl;
    public final String redirectUrl;
    public final VerificationStatus verificationStatus;
    /**
     * JSON the object was built from. writeToParcel calls toString on it, so it must be non-null
     * for the object to be parcelled.
     */
    final JSONObject json;
    final String extraInfo;

    /**
     * Package-private, so outside code obtains instances only through this package or CREATOR.
     * Arguments are positional, and neighbouring parameters share types (several Strings, several
     * ints). A swapped pair still compiles and silently fills the wrong fields.
     */
    Payment(String paymentId, String orderId, int amount,
            int currency, String cardMask, PaymentStatus status,
            PaymentType type, String email, String phone,
            PaymentSource.PaymentSourceType source,
            String cardType,
            String cardBank,
            String cardCountry,
            String description,
            String ipAddress,
            Date createdDate,
            int fee,
            int refundedAmount,
            String rrn,
            Date completedDate,
            int year, int month, int day,
            String receiptUrl,
            String redirectUrl,
            VerificationStatus verificationStatus,
            String recToken,
            String extraInfo,
            JSONObject jsonObject) {
        this.paymentId = paymentId;
        this.orderId = orderId;
        this.amount = amount;
        this.currency = currency;
        this.cardMask = cardMask;
        this.status = status;
        this.type = type;
        this.email = email;
        this.phone = phone;
        this.source = source;
        this.cardType = cardType;
        this.cardBank = cardBank;
        this.cardCountry = cardCountry;
        this.description = description;
        this.ipAddress = ipAddress;
        this.createdDate = createdDate;
        this.fee = fee;
        this.refundedAmount = refundedAmount;
        this.rrn = rrn;
        this.completedDate = completedDate;
        this.year = year;
        this.month = month;
        this.day = day;
        this.receiptUrl = receiptUrl;
        this.redirectUrl = redirectUrl;
        this.verificationStatus = verificationStatus;
        this.recToken = recToken;
        this.extraInfo = extraInfo;
        json = jsonObject;
    }

    /**
     * Reads values in the same sequence writeToParcel writes them. A parcel holds no field names.
     * Adding, removing or reordering a field means changing both methods identically.
     */
    private Payment(Parcel parcel) {
        paymentId = parcel.readString();
        orderId = parcel.readString();
        amount = parcel.readInt();
        currency = parcel.readInt();
        cardMask = parcel.readString();
        // Enums go through Java serialization, which stores the constant's name. Renaming a
        // constant breaks reading any parcel that holds the old name.
        status = (PaymentStatus) parcel.readSerializable();
        type = (PaymentType) parcel.readSerializable();
        email = parcel.readString();
        phone = parcel.readString();
        source = (PaymentSource.PaymentSourceType) parcel.readSerializable();
        cardType = parcel.readString();
        cardBank = parcel.readString();
        cardCountry = parcel.readString();
        description = parcel.readString();
        ipAddress = parcel.readString();
        createdDate = (Date) parcel.readSerializable();
        fee = parcel.readInt();
        refundedAmount = parcel.readInt();
        rrn = parcel.readString();
        completedDate = (Date) parcel.readSerializable();
        year = parcel.readInt();
        month = parcel.readInt();
        day = parcel.readInt();
        receiptUrl = parcel.readString();
        redirectUrl = parcel.readString();
        verificationStatus = (VerificationStatus) parcel.readSerializable();
        recToken = parcel.readString();
        extraInfo = parcel.readString();
        // The JSON text written last is parsed again here. A parse failure is rethrown unchecked
        // because createFromParcel cannot declare a checked exception.
        try {
            json = new JSONObject(parcel.readString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(paymentId);
        parcel.writeString(orderId);
        parcel.writeInt(amount);
        parcel.writeInt(currency);
        parcel.writeString(cardMask);
        parcel.writeSerializable(status);
        parcel.writeSerializable(type);
        parcel.writeString(email);
        parcel.writeString(phone);
        parcel.writeSerializable(source);
        parcel.writeString(cardType);
        parcel.writeString(cardBank);
        parcel.writeString(cardCountry);
        parcel.writeString(description);
        parcel.writeString(ipAddress);
        parcel.writeSerializable(createdDate);
        parcel.writeInt(fee);
        parcel.writeInt(refundedAmount);
        parcel.writeString(rrn);
        parcel.writeSerializable(completedDate);
        parcel.writeInt(year);
        parcel.writeInt(month);
        parcel.writeInt(day);
        parcel.writeString(receiptUrl);
        parcel.writeString(redirectUrl);
        parcel.writeSerializable(verificationStatus);
        parcel.writeString(recToken);
        parcel.writeString(extraInfo);
        parcel.writeString(json.toString());
    }

    /**
     * Android finds this field by name to rebuild instances, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel parcel) {
            return new Payment(parcel);
        }

        @Override
        public Payment[] newArray(int i) {
            // Returns an array of i nulls; the caller fills it.
            return new Payment[i];
        }
    };


    public enum VerificationStatus {
        verified, incorrect, failed, created
    }

    public enum PaymentType {
        purchase, reverse, verification
    }

    public enum PaymentStatus {
        created, processing, declined, approved, expired, reversed
    }
}
