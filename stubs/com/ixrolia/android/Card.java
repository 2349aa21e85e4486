// Stand-in for the payment SDK (com.ixrolia.android): only what the app uses.
package com.ixrolia.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * Card details typed by the user, with the SDK's checks: number of 12-19 digits passing the Luhn
 * check, month 1-12, two-digit year not before this year, expiry not in the past, CVV of 3 digits
 * (4 for cards starting 32, 33, 34 or 37).
 */
public class Card implements Parcelable {
    private String cardNumber;
    private String expireMonth;
    private String expireYear;
    private String cvv;

    private Card(Parcel parcel) {
        cardNumber = parcel.readString();
        expireMonth = parcel.readString();
        expireYear = parcel.readString();
        cvv = parcel.readString();
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpireMonth(String expireMonth) {
        this.expireMonth = expireMonth;
    }

    public void setExpireYear(String expireYear) {
        this.expireYear = expireYear;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public boolean isValidCardNumber() {
        if (cardNumber == null || !cardNumber.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean second = false;
        for (int i = cardNumber.length() - 1; i >= 0; --i) {
            int digit = cardNumber.charAt(i) - '0';
            if (second) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            second = !second;
        }
        return sum % 10 == 0;
    }

    public boolean isValidExpireMonth() {
        int month = toInt(expireMonth);
        return month >= 1 && month <= 12;
    }

    public boolean isValidExpireYear() {
        if (expireYear == null || expireYear.length() != 2) {
            return false;
        }
        int year = toInt(expireYear);
        return year >= Calendar.getInstance().get(Calendar.YEAR) % 100;
    }

    public boolean isValidExpireDate() {
        if (!isValidExpireMonth() || !isValidExpireYear()) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = 2000 + toInt(expireYear);
        int month = toInt(expireMonth);
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1);
    }

    public boolean isValidCvv() {
        if (cvv == null) {
            return false;
        }
        boolean fourDigits = cardNumber != null && cardNumber.matches("3[2347].*");
        return cvv.matches(fourDigits ? "\\d{4}" : "\\d{3}");
    }

    private static int toInt(String s) {
        if (s == null || !s.matches("\\d{1,4}")) {
            return -1;
        }
        return Integer.parseInt(s);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(cardNumber);
        parcel.writeString(expireMonth);
        parcel.writeString(expireYear);
        parcel.writeString(cvv);
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel parcel) {
            return new Card(parcel);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
