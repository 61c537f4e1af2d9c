/*
 * Holds an ID-card status reply, made of an "IDCard" int and an "Adult" int read by Gson.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class IdCardDao extends BaseDao {

    @SerializedName("IDCard")
    int idCard;

    /**
     * Starts at -1, so when the reply has no "Adult" key the value stays -1 and can be told apart
     * from an explicit 0.
     */
    @SerializedName("Adult")
    int adult=-1;

    public int getIdCard() {
        return idCard;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    @Override
    public String toString() {
        // Prints only the IDCard value and labels it IDCardDao; adult is left out.
        return "IDCardDao{" +
                "IDCard=" + idCard +
                '}';
    }
}
