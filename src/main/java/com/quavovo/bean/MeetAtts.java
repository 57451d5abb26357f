/*
 * Carries one attachment's metadata (paths, type, size, MIME, name, ids, transfer flag, creation
 * time) between Android components as a Parcelable. writeToParcel writes ten values in a fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR is the entry point
 * Android uses to rebuild instances from a parcel.
 */
package com.quavovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MeetAtts implements Parcelable {

    private String attPath;
    private String meetingFileType;
    private int fileSize;
    private String mime;
    private String filePath;
    private String name;
    private int meetingId;
    private int attachmentId;
    private String isTransferImage;
    private long createDate;

    /**
     * The only constructor takes a Parcel, so new instances come from CREATOR or from code that
     * can reach a protected constructor. Each read must match the type and position of the
     * corresponding write in writeToParcel, or every later field is read from the wrong bytes.
     */
    protected MeetAtts(Parcel in) {
        attPath = in.readString();
        meetingFileType = in.readString();
        fileSize = in.readInt();
        mime = in.readString();
        filePath = in.readString();
        name = in.readString();
        meetingId = in.readInt();
        attachmentId = in.readInt();
        isTransferImage = in.readString();
        createDate = in.readLong();
    }


    public String getAttPath() {
        return attPath;
    }

    public void setAttPath(String attPath) {
        this.attPath = attPath;
    }

    public String getMeetingFileType() {
        return meetingFileType;
    }

    public void setMeetingFileType(String meetingFileType) {
        this.meetingFileType = meetingFileType;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public int getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getIsTransferImage() {
        return isTransferImage;
    }

    public void setIsTransferImage(String isTransferImage) {
        this.isTransferImage = isTransferImage;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }


    /**
     * Zero signals that the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings, ints and the long are written in the exact order the Parcel constructor reads them.
     * A new field has to be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attPath);
        dest.writeString(this.meetingFileType);
        dest.writeInt(this.fileSize);
        dest.writeString(this.mime);
        dest.writeString(this.filePath);
        dest.writeString(this.name);
        dest.writeInt(this.meetingId);
        dest.writeInt(this.attachmentId);
        dest.writeString(this.isTransferImage);
        dest.writeLong(this.createDate);
    }

    /**
     * Android finds this public static field by name, both to rebuild a MeetAtts from a Parcel and
     * to size a typed array.
     */
    public static final Parcelable.Creator<MeetAtts> CREATOR = new Parcelable.Creator<MeetAtts>() {
        @Override
        public MeetAtts createFromParcel(Parcel source) {
            return new MeetAtts(source);
        }

        @Override
        public MeetAtts[] newArray(int size) {
            return new MeetAtts[size];
        }
    };
}
