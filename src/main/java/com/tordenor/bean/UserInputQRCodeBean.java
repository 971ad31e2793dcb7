/*
 * Holds what a user entered to build a QR code, stored by LiteOrm in table EncodeResult and passed
 * between Android components as a Parcelable. Only the string strType is persisted. The TypeEnum
 * form is rebuilt from it, either on first getType call or when read from a Parcel.
 */
package com.tordenor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tordenor.constants.TypeEnum;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Table;

@Table("EncodeResult")
public class UserInputQRCodeBean extends BaseDBBean implements Parcelable {

    @Column("str_type")
    private String strType;
    @Column("content1")
    private String content1;
    @Column("content2")
    private String content2;
    @Column("content3")
    private String content3;
    @Column("extra")
    private String extra;

    @Ignore
    private TypeEnum enumType;


    private UserInputQRCodeBean() {
        super(0);
    }

    public UserInputQRCodeBean(TypeEnum type) {
        super(0);
        this.enumType = type;
        this.strType = type.toString();
    }

    /**
     * Converts strType on first call and caches the result. If the conversion yields null,
     * enumType stays null and the lookup runs again on the next call.
     */
    public TypeEnum getType() {
        if (enumType == null && !TextUtils.isEmpty(strType)) {
            enumType = TypeEnum.valueOfBySafe(strType, null);
        }
        return enumType;
    }

    /**
     * The default matters only while nothing is cached: once either overload has stored a value,
     * later calls return it and ignore defaultType.
     */
    public TypeEnum getType(TypeEnum defaultType) {
        if (enumType == null && !TextUtils.isEmpty(strType)) {
            enumType = TypeEnum.valueOfBySafe(strType, defaultType);
        }
        return enumType;
    }

    public String getStrType() {
        return strType;
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    public String getContent3() {
        return content3;
    }

    public String getExtra() {
        return extra;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public void setContent3(String content3) {
        this.content3 = content3;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly: timestamp, id, strType, the three
        // contents, then extra. Any mismatch shifts every later read.
        dest.writeLong(timestamp);
        dest.writeInt(id);
        dest.writeString(strType);
        dest.writeString(content1);
        dest.writeString(content2);
        dest.writeString(content3);
        dest.writeString(extra);
    }

    protected UserInputQRCodeBean(Parcel in) {
        super(in.readLong());
        id = in.readInt();
        strType = in.readString();
        content1 = in.readString();
        content2 = in.readString();
        content3 = in.readString();
        extra = in.readString();
        // enumType is never written to the Parcel, so it is rebuilt here from strType.
        enumType = TypeEnum.valueOfBySafe(strType, null);
    }

    public static final Creator<UserInputQRCodeBean> CREATOR = new Creator<UserInputQRCodeBean>() {
        @Override
        public UserInputQRCodeBean createFromParcel(Parcel in) {
            return new UserInputQRCodeBean(in);
        }

        @Override
        public UserInputQRCodeBean[] newArray(int size) {
            return new UserInputQRCodeBean[size];
        }
    };

    @Override
    public String toString() {
        // For id 7, strType "X" and contents a, b, c this yields {7#Xa,b,c}.
        return "{" + getId() + "#" + strType + content1 + "," + content2 + "," + content3 + "}";
    }
}
