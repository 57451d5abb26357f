/*
 * Models a paged result: counters for the total, page count and current page, plus a list of
 * ListBean records, each of which may hold MeetAttsBean attachment records. None of the three
 * levels is Parcelable; they are plain holders filled through setters. toString nests through the
 * levels, so printing a MeetingList prints every ListBean and every MeetAttsBean inside it.
 */
package com.quavovo.bean;

import java.util.List;

public class MeetingList {

    /**
     * The three counters are independent ints starting at 0. The class ties them to nothing, so
     * each holds whatever was last set.
     */
    private int total;
    private int pages;
    private int curPage;
    /**
     * Stays null until setList is called, and toString then prints list=null rather than failing.
     */
    private List<ListBean> list;

    /**
     * Worked example: total 3, pages 1, curPage 1 and no list print as MeetingList{total=3,
     * pages=1, curPage=1, list=null}. With a standard list, each element's ListBean text appears
     * inside the square brackets the list prints.
     */
    @Override
    public String toString() {
        return "MeetingList{" +
                "total=" + total +
                ", pages=" + pages +
                ", curPage=" + curPage +
                ", list=" + list +
                '}';
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference rather than a copy; passing null restores the unset state.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One record of the list: meeting-level strings, dates held as longs and ids as ints. Most
     * strings start as empty text and numbers as 0, so unset values print as '' or 0 instead of
     * null.
     */
    public static class ListBean {
        /**
         * Lists every field in declaration order. A fresh record prints status='null', because
         * status alone among the strings has no initializer and string concatenation turns null
         * into the text null. It also prints meetAtts=null until a list is set.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "isPubliced='" + isPubliced + '\'' +
                    ", sponsor='" + sponsor + '\'' +
                    ", meetingAddr='" + meetingAddr + '\'' +
                    ", belongIndustry='" + belongIndustry + '\'' +
                    ", city='" + city + '\'' +
                    ", endDate=" + endDate +
                    ", subject='" + subject + '\'' +
                    ", meetingTag='" + meetingTag + '\'' +
                    ", isReport='" + isReport + '\'' +
                    ", meetingFormat='" + meetingFormat + '\'' +
                    ", recommend='" + recommend + '\'' +
                    ", meetingId=" + meetingId +
                    ", maxMembers=" + maxMembers +
                    ", province='" + province + '\'' +
                    ", isReceipt='" + isReceipt + '\'' +
                    ", meetName='" + meetName + '\'' +
                    ", updateTime=" + updateTime +
                    ", userId=" + userId +
                    ", enterDate=" + enterDate +
                    ", createTime=" + createTime +
                    ", MeetingpostrFileType='" + MeetingpostrFileType + '\'' +
                    ", MeetingFileType='" + MeetingFileType + '\'' +
                    ", meetingTel='" + meetingTel + '\'' +
                    ", enterAddr='" + enterAddr + '\'' +
                    ", startDate=" + startDate +
                    ", status='" + status + '\'' +
                    ", meetAtts=" + meetAtts +
                    '}';
        }

        /**
         * isPubliced, isReport, isReceipt and recommend are held as text, not booleans, and start
         * empty.
         */
        private String isPubliced = "";
        private String sponsor = "";
        private String meetingAddr = "";
        private String belongIndustry = "";
        private String city = "";
        /**
         * endDate, updateTime, enterDate, createTime and startDate are longs starting at 0, and
         * this class applies no unit or conversion to them.
         */
        private long endDate = 0;
        private String subject = "";
        private String meetingTag = "";
        private String isReport = "";
        private String meetingFormat = "";
        private String recommend = "";
        private int meetingId = 0;
        private int maxMembers = 0;
        private String province = "";
        private String isReceipt = "";
        private String meetName = "";
        private long updateTime = 0;
        private int userId = 0;
        private long enterDate = 0;
        private long createTime = 0;
        /**
         * These two fields start with a capital letter. Their setters assign them without this.
         * because the lowercase parameter names differ by case and so do not shadow the fields.
         */
        private String MeetingpostrFileType = "";
        private String MeetingFileType = "";

        /**
         * Returns the capitalized MeetingFileType field, which is separate from the lowercase
         * meetingFileType in MeetAttsBean.
         */
        public String getMeetingFileType() {
            return MeetingFileType;
        }

        /**
         * Assigns the parameter straight to the capitalized field. A parameter spelled with the
         * same capital would shadow the field and turn this into a self-assignment.
         */
        public void setMeetingFileType(String meetingFileType) {
            MeetingFileType = meetingFileType;
        }

        public String getMeetingpostrFileType() {
            return MeetingpostrFileType;
        }

        public void setMeetingpostrFileType(String meetingpostrFileType) {
            MeetingpostrFileType = meetingpostrFileType;
        }

        /**
         * meetingTel sits after the accessors above, but its place among the methods changes
         * nothing, because every field initializer runs when the object is built.
         */
        private String meetingTel = "";

        private String enterAddr = "";
        private long startDate = 0;
        /**
         * status has no initializer, so it stays null until set, unlike the other strings of this
         * record.
         */
        private String status;
        /**
         * Stays null until setMeetAtts is called. It holds records of the nested MeetAttsBean
         * type, not the Parcelable MeetAtts.
         */
        private List<MeetAttsBean> meetAtts;

        public String getIsPubliced() {
            return isPubliced;
        }

        public void setIsPubliced(String isPubliced) {
            this.isPubliced = isPubliced;
        }

        public String getSponsor() {
            return sponsor;
        }

        public void setSponsor(String sponsor) {
            this.sponsor = sponsor;
        }

        public String getMeetingAddr() {
            return meetingAddr;
        }

        public void setMeetingAddr(String meetingAddr) {
            this.meetingAddr = meetingAddr;
        }

        public String getBelongIndustry() {
            return belongIndustry;
        }

        public void setBelongIndustry(String belongIndustry) {
            this.belongIndustry = belongIndustry;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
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

        public String getMeetingTag() {
            return meetingTag;
        }

        public void setMeetingTag(String meetingTag) {
            this.meetingTag = meetingTag;
        }

        public String getIsReport() {
            return isReport;
        }

        public void setIsReport(String isReport) {
            this.isReport = isReport;
        }

        public String getMeetingFormat() {
            return meetingFormat;
        }

        public void setMeetingFormat(String meetingFormat) {
            this.meetingFormat = meetingFormat;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public int getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(int meetingId) {
            this.meetingId = meetingId;
        }

        public int getMaxMembers() {
            return maxMembers;
        }

        public void setMaxMembers(int maxMembers) {
            this.maxMembers = maxMembers;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getIsReceipt() {
            return isReceipt;
        }

        public void setIsReceipt(String isReceipt) {
            this.isReceipt = isReceipt;
        }

        public String getMeetName() {
            return meetName;
        }

        public void setMeetName(String meetName) {
            this.meetName = meetName;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public long getEnterDate() {
            return enterDate;
        }

        public void setEnterDate(long enterDate) {
            this.enterDate = enterDate;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getMeetingTel() {
            return meetingTel;
        }

        public void setMeetingTel(String meetingTel) {
            this.meetingTel = meetingTel;
        }

        public String getEnterAddr() {
            return enterAddr;
        }

        public void setEnterAddr(String enterAddr) {
            this.enterAddr = enterAddr;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        /**
         * May return null for a record whose status was never set.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns the stored list itself, which may be null, so code that iterates it needs a null
         * check for records without attachments.
         */
        public List<MeetAttsBean> getMeetAtts() {
            return meetAtts;
        }

        public void setMeetAtts(List<MeetAttsBean> meetAtts) {
            this.meetAtts = meetAtts;
        }

        /**
         * Has the same ten fields, names and types as the Parcelable MeetAtts, but is a plain
         * holder without parcel support or initial values: strings start null and numbers start at
         * 0. This class offers no conversion to MeetAtts.
         */
        public static class MeetAttsBean {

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
             * For example, a fresh record prints attPath='null' and fileSize=0: every string is
             * quoted, nulls included, and every number is bare.
             */
            @Override
            public String toString() {
                return "MeetAttsBean{" +
                        "attPath='" + attPath + '\'' +
                        ", meetingFileType='" + meetingFileType + '\'' +
                        ", fileSize=" + fileSize +
                        ", mime='" + mime + '\'' +
                        ", filePath='" + filePath + '\'' +
                        ", name='" + name + '\'' +
                        ", meetingId=" + meetingId +
                        ", attachmentId=" + attachmentId +
                        ", isTransferImage='" + isTransferImage + '\'' +
                        ", createDate=" + createDate +
                        '}';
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

            /**
             * fileSize is an int, so it cannot hold sizes above 2^31−1 bytes.
             */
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

            /**
             * createDate is a long, kept exactly as given with no unit applied here.
             */
            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }
        }
    }
}
