/*
 * Holds one agenda item with its attachment list and passes the scalar part between Android
 * components as a Parcelable. writeToParcel writes eleven values (five strings, three longs and
 * three ints), and the Parcel constructor, used by CREATOR, reads them back in the same order. The
 * attachment list, of the nested MeetingAgendaAttsBean type, is never written to or read from the
 * parcel. That nested type implements neither Parcelable nor Serializable. Because the list field
 * has an initializer, every instance starts with an empty list, including one rebuilt from a
 * parcel.
 */
package com.quavovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class cacheAgendaList implements Parcelable {

    private String playStatus;
    private String agendaType;
    private String address;
    private long endDate;
    private String subject;
    private long agendaDate;
    private String memberName;
    private int meetingId;
    private int agendaId;
    private long startDate;
    private int memberId;

    /**
     * Includes the attachments, printed through List.toString, which calls
     * MeetingAgendaAttsBean.toString for each element; null values print as the text null.
     */
    @Override
    public String toString() {
        return "cacheAgendaList{" +
                "playStatus='" + playStatus + '\'' +
                ", agendaType='" + agendaType + '\'' +
                ", address='" + address + '\'' +
                ", endDate=" + endDate +
                ", subject='" + subject + '\'' +
                ", agendaDate=" + agendaDate +
                ", memberName='" + memberName + '\'' +
                ", meetingId=" + meetingId +
                ", agendaId=" + agendaId +
                ", startDate=" + startDate +
                ", memberId=" + memberId +
                ", meetingAgendaAtts=" + meetingAgendaAtts +
                '}';
    }

    /**
     * Scalar fields start null or 0, and meetingAgendaAtts starts as an empty ArrayList from its
     * field initializer.
     */
    public cacheAgendaList() {
    }

    /**
     * Field initializers run before this body, so meetingAgendaAtts is a new empty list here and
     * the sender's attachments do not arrive. The eleven reads must mirror writeToParcel value for
     * value. For example, if one side put agendaDate (a long) before subject (a String) and the
     * other did not, subject would be read from the wrong data and every later field would shift.
     */
    protected cacheAgendaList(Parcel in) {
        playStatus = in.readString();
        agendaType = in.readString();
        address = in.readString();
        endDate = in.readLong();
        subject = in.readString();
        agendaDate = in.readLong();
        memberName = in.readString();
        meetingId = in.readInt();
        agendaId = in.readInt();
        startDate = in.readLong();
        memberId = in.readInt();
    }

    /**
     * Android reads this static field by name when unparcelling. createFromParcel defers to the
     * protected constructor, and newArray hands back an array of null slots.
     */
    public static final Creator<cacheAgendaList> CREATOR = new Creator<cacheAgendaList>() {
        @Override
        public cacheAgendaList createFromParcel(Parcel in) {
            return new cacheAgendaList(in);
        }

        @Override
        public cacheAgendaList[] newArray(int size) {
            return new cacheAgendaList[size];
        }
    };

    public String getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public String getAgendaType() {
        return agendaType;
    }

    public void setAgendaType(String agendaType) {
        this.agendaType = agendaType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getAgendaDate() {
        return agendaDate;
    }

    public void setAgendaDate(long agendaDate) {
        this.agendaDate = agendaDate;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public int getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(int agendaId) {
        this.agendaId = agendaId;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    /**
     * Initialized to an empty list, so getMeetingAgendaAtts returns an empty list, not null, on a
     * fresh or unparcelled instance. setMeetingAgendaAtts can still replace it with null. The
     * getter returns this same list, so adding to the result changes this object.
     */
    private List<MeetingAgendaAttsBean> meetingAgendaAtts = new ArrayList<>();

    public List<MeetingAgendaAttsBean> getMeetingAgendaAtts() {
        return meetingAgendaAtts;
    }

    public void setMeetingAgendaAtts(List<MeetingAgendaAttsBean> meetingAgendaAtts) {
        this.meetingAgendaAtts = meetingAgendaAtts;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the eleven scalar fields and ignores flags. meetingAgendaAtts is left out, so a
     * receiver gets an empty attachment list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playStatus);
        dest.writeString(agendaType);
        dest.writeString(address);
        dest.writeLong(endDate);
        dest.writeString(subject);
        dest.writeLong(agendaDate);
        dest.writeString(memberName);
        dest.writeInt(meetingId);
        dest.writeInt(agendaId);
        dest.writeLong(startDate);
        dest.writeInt(memberId);
    }


    /**
     * Plain attachment record with no parcelling or serialization of its own. It lives only in
     * memory inside meetingAgendaAtts and is printed by the outer toString.
     */
    public static class MeetingAgendaAttsBean {

        /**
         * Lists all thirteen fields; unset strings show as null.
         */
        @Override
        public String toString() {
            return "MeetingAgendaAttsBean{" +
                    "pageCount=" + pageCount +
                    ", mime='" + mime + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", playYesNo='" + playYesNo + '\'' +
                    ", agendaId=" + agendaId +
                    ", attPath='" + attPath + '\'' +
                    ", fileSize=" + fileSize +
                    ", name='" + name + '\'' +
                    ", playTime=" + playTime +
                    ", imageSize='" + imageSize + '\'' +
                    ", attachmentId=" + attachmentId +
                    ", isTransferImage='" + isTransferImage + '\'' +
                    ", createDate=" + createDate +
                    '}';
        }

        /**
         * Numeric fields default to 0 and strings to null. fileSize and pageCount are ints while
         * playTime and createDate are longs, and nothing here converts between them.
         */
        private int pageCount;
        private String mime;
        private String filePath;
        private String playYesNo;
        private int agendaId;
        private String attPath;
        private int fileSize;
        private String name;
        private long playTime;
        private String imageSize;
        private int attachmentId;
        private String isTransferImage;
        private long createDate;

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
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

        public String getPlayYesNo() {
            return playYesNo;
        }

        public void setPlayYesNo(String playYesNo) {
            this.playYesNo = playYesNo;
        }

        public int getAgendaId() {
            return agendaId;
        }

        public void setAgendaId(int agendaId) {
            this.agendaId = agendaId;
        }

        public String getAttPath() {
            return attPath;
        }

        public void setAttPath(String attPath) {
            this.attPath = attPath;
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getPlayTime() {
            return playTime;
        }

        public void setPlayTime(long playTime) {
            this.playTime = playTime;
        }

        public String getImageSize() {
            return imageSize;
        }

        public void setImageSize(String imageSize) {
            this.imageSize = imageSize;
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
    }
}
