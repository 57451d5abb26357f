/*
 * Holds a version-check reply: a success flag plus a nested release record with id, release time,
 * details text, mandatory-update flag, OS, download link, numeric version code and version name.
 * Every field is plain data moved through a getter and setter, with no parsing or validation. The
 * outer toString embeds the nested record's toString, so one print shows the whole reply.
 */
package com.quavovo.bean;

public class update {

    private boolean success;
    /**
     * Stays null until setParamvalue is called; toString then prints "paramvalue=null".
     */
    private ParamvalueBean paramvalue;

    @Override
    public String toString() {
        return "update{" +
                "success=" + success +
                ", paramvalue=" + paramvalue +
                '}';
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ParamvalueBean getParamvalue() {
        return paramvalue;
    }

    public void setParamvalue(ParamvalueBean paramvalue) {
        this.paramvalue = paramvalue;
    }

    public static class ParamvalueBean {

        private int versionid;
        private long releasetime;
        private String detailsinfo;
        /**
         * Kept as a String rather than a boolean, so a check against it has to compare against the
         * exact text received.
         */
        private String ismustupdate;
        private String os;
        private String downloadurl;
        /**
         * Of the two version fields, only this int can be ordered numerically; versionname is free
         * text.
         */
        private int versioncode;
        private String versionname;

        /**
         * String fields are wrapped in single quotes, so a null name prints as 'null', and null
         * numeric fields cannot occur because ints and longs default to 0.
         */
        @Override
        public String toString() {
            return "ParamvalueBean{" +
                    "versionid=" + versionid +
                    ", releasetime=" + releasetime +
                    ", detailsinfo='" + detailsinfo + '\'' +
                    ", ismustupdate='" + ismustupdate + '\'' +
                    ", os='" + os + '\'' +
                    ", downloadurl='" + downloadurl + '\'' +
                    ", versioncode=" + versioncode +
                    ", versionname='" + versionname + '\'' +
                    '}';
        }

        public int getVersionid() {
            return versionid;
        }

        public void setVersionid(int versionid) {
            this.versionid = versionid;
        }

        public long getReleasetime() {
            return releasetime;
        }

        public void setReleasetime(long releasetime) {
            this.releasetime = releasetime;
        }

        public String getDetailsinfo() {
            return detailsinfo;
        }

        public void setDetailsinfo(String detailsinfo) {
            this.detailsinfo = detailsinfo;
        }

        public String getIsmustupdate() {
            return ismustupdate;
        }

        public void setIsmustupdate(String ismustupdate) {
            this.ismustupdate = ismustupdate;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public int getVersioncode() {
            return versioncode;
        }

        public void setVersioncode(int versioncode) {
            this.versioncode = versioncode;
        }

        public String getVersionname() {
            return versionname;
        }

        public void setVersionname(String versionname) {
            this.versionname = versionname;
        }
    }
}
