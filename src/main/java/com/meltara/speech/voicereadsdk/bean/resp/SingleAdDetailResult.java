/*
 * Holds an ad's ids, type, download data, pricing and reward settings as public fields, and moves
 * them through an Android Parcel. writeToParcel and the Parcel constructor walk the same 25 fields
 * in the same order, so the two must always change together. Strings, ints and floats use their
 * own Parcel calls. The five nested values (the RewardMap list, RewardConfig, AdvertRead,
 * AdvertLive and SellingPoint) go through writeSerializable.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One voice-read ad as the ad server hands it out. Parcelable, since the landing pages get it as
 * the intent extra "data"; the nested parts travel as Serializable.
 */
public class SingleAdDetailResult implements Parcelable {

    public String adId;
    public String adName;
    public String adTitle;
    public String logId;
    public String openLogId;
    public String tagId;
    public String packageName;
    public String advertType; // "7", "11" ... 广告类型
    public int taskType;
    public String downloadAction; // "1" = 可下载
    public String downloadTipsText;
    public String downloadUrl;
    public String advertAppInfo;
    public String iconUrl;
    public float icpmOne;
    public float icpmTwo;
    public float ecpm;
    public List<RewardMap> rewardMap;
    public RewardConfig rewardConfig;
    public int multipleReward; // 1 = 多档奖励
    public int delaySecondClose;
    public AdvertRead advertRead;
    public AdvertLive advertLive;
    public SellingPoint sellingPoint;
    public String tenpayReferer;

    /**
     * Leaves every field at its language default: null references, 0 ints and 0.0f floats.
     */
    public SingleAdDetailResult() {
    }

    /**
     * True only for the value 1; any other value, including the unset 0, gives false.
     */
    public boolean isMultipleReward() {
        return multipleReward == 1;
    }

    /**
     * A reward step: an ad whose icpm reaches icpm gives rewardCount.
     */
    public static class RewardMap implements Serializable {
        public float icpm;
        public float rewardCount;
    }

    /**
     * The reward's name, and the rate used when no step matches (count = icpm * rate).
     */
    public static class RewardConfig implements Serializable {
        public String rewardName;
        public float rate;
    }

    /**
     * The install task of a live ad: the tip shown while the app is missing and the packages that count.
     */
    public static class AdvertLive implements Serializable {
        private String unInstallTips;
        private List<String> packageNames;

        public String getUnInstallTips() {
            return unInstallTips;
        }

        public List<String> getPackageNames() {
            return packageNames;
        }
    }

    public static class SellingPoint implements Serializable {
        private String videoLoadingTip;

        public String getVideoLoadingTip() {
            return videoLoadingTip;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding or moving a line on only one side shifts every later value.
     */
    protected SingleAdDetailResult(Parcel in) {
        adId = in.readString();
        adName = in.readString();
        adTitle = in.readString();
        logId = in.readString();
        openLogId = in.readString();
        tagId = in.readString();
        packageName = in.readString();
        advertType = in.readString();
        taskType = in.readInt();
        downloadAction = in.readString();
        downloadTipsText = in.readString();
        downloadUrl = in.readString();
        advertAppInfo = in.readString();
        iconUrl = in.readString();
        icpmOne = in.readFloat();
        icpmTwo = in.readFloat();
        ecpm = in.readFloat();
        // The cast to ArrayList matches what writeToParcel stores, a fresh ArrayList copy. A list
        // written as null comes back as null.
        rewardMap = (ArrayList<RewardMap>) in.readSerializable();
        rewardConfig = (RewardConfig) in.readSerializable();
        multipleReward = in.readInt();
        delaySecondClose = in.readInt();
        advertRead = (AdvertRead) in.readSerializable();
        advertLive = (AdvertLive) in.readSerializable();
        sellingPoint = (SellingPoint) in.readSerializable();
        tenpayReferer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adId);
        dest.writeString(adName);
        dest.writeString(adTitle);
        dest.writeString(logId);
        dest.writeString(openLogId);
        dest.writeString(tagId);
        dest.writeString(packageName);
        dest.writeString(advertType);
        dest.writeInt(taskType);
        dest.writeString(downloadAction);
        dest.writeString(downloadTipsText);
        dest.writeString(downloadUrl);
        dest.writeString(advertAppInfo);
        dest.writeString(iconUrl);
        dest.writeFloat(icpmOne);
        dest.writeFloat(icpmTwo);
        dest.writeFloat(ecpm);
        // Copying into an ArrayList means the written value is a Serializable list whatever List
        // type rewardMap held. A null list is written as null.
        dest.writeSerializable(rewardMap == null ? null : new ArrayList<>(rewardMap));
        dest.writeSerializable(rewardConfig);
        dest.writeInt(multipleReward);
        dest.writeInt(delaySecondClose);
        // Java serialization walks AdvertRead's fields, so its List fields must also hold
        // Serializable lists.
        dest.writeSerializable(advertRead);
        dest.writeSerializable(advertLive);
        dest.writeSerializable(sellingPoint);
        dest.writeString(tenpayReferer);
    }

    @Override
    public int describeContents() {
        // 0 means none of the written values is a file descriptor.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding the object from a Parcel, so it
     * must stay public, static and named exactly so.
     */
    public static final Creator<SingleAdDetailResult> CREATOR = new Creator<SingleAdDetailResult>() {
        @Override
        public SingleAdDetailResult createFromParcel(Parcel in) {
            return new SingleAdDetailResult(in);
        }

        @Override
        public SingleAdDetailResult[] newArray(int size) {
            return new SingleAdDetailResult[size];
        }
    };
}
