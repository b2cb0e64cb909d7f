/*
 * Full task record passed between screens as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same fields in the same order, and the nested step and field lists are
 * written as lists of Serializable objects. CREATOR rebuilds instances through the protected
 * constructor.
 */
package com.example.zibo.task.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 任务，通过Intent传给SubmitTaskActivity
 */
public class TaskVo implements Parcelable {
    private int id;
    private String title;
    private String intro;
    private int num;
    private String price;
    private String imgsrc;
    private long endtime;
    private int times;
    private int status;
    private long stime;
    private long ntime;
    private int duration;
    private List<ContentVo> content;
    private List<TFieldVo> tfield;

    public TaskVo() {
    }

    @SuppressWarnings("unchecked")
    protected TaskVo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        intro = in.readString();
        num = in.readInt();
        price = in.readString();
        imgsrc = in.readString();
        endtime = in.readLong();
        times = in.readInt();
        status = in.readInt();
        stime = in.readLong();
        ntime = in.readLong();
        duration = in.readInt();
        // The class loader lets readArrayList resolve the ContentVo and TFieldVo elements. A null
        // list written by writeList is read back as null.
        content = in.readArrayList(ContentVo.class.getClassLoader());
        tfield = in.readArrayList(TFieldVo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(intro);
        dest.writeInt(num);
        dest.writeString(price);
        dest.writeString(imgsrc);
        dest.writeLong(endtime);
        dest.writeInt(times);
        dest.writeInt(status);
        dest.writeLong(stime);
        dest.writeLong(ntime);
        dest.writeInt(duration);
        // ContentVo和TFieldVo是Serializable
        dest.writeList(content);
        dest.writeList(tfield);
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this static field; Android looks it up to recreate a TaskVo from an
     * Intent or Bundle.
     */
    public static final Creator<TaskVo> CREATOR = new Creator<TaskVo>() {
        @Override
        public TaskVo createFromParcel(Parcel in) {
            return new TaskVo(in);
        }

        @Override
        public TaskVo[] newArray(int size) {
            return new TaskVo[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public long getEndtime() {
        return endtime;
    }

    public int getTimes() {
        return times;
    }

    public int getStatus() {
        return status;
    }

    public long getStime() {
        return stime;
    }

    public long getNtime() {
        return ntime;
    }

    public int getDuration() {
        return duration;
    }

    public List<ContentVo> getContent() {
        return content;
    }

    public List<TFieldVo> getTfield() {
        return tfield;
    }
}
