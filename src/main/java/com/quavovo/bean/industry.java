/*
 * Holds a success flag and a list of dictionary entries, each a ChilddictlistBean with four String
 * fields and two int fields, exposed only through getters and setters. Nothing here parcels, sorts
 * or filters the entries.
 */
package com.quavovo.bean;

import java.util.List;

public class industry {

    /**
     * Prints childdictlist through List.toString, which calls each entry's toString; a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "industry{" +
                "success=" + success +
                ", childdictlist=" + childdictlist +
                '}';
    }

    /**
     * success starts false and childdictlist starts null until a setter runs.
     */
    private boolean success;
    private List<ChilddictlistBean> childdictlist;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ChilddictlistBean> getChilddictlist() {
        return childdictlist;
    }

    public void setChilddictlist(List<ChilddictlistBean> childdictlist) {
        this.childdictlist = childdictlist;
    }

    /**
     * Nested static, so it can be created without an outer industry instance.
     */
    public static class ChilddictlistBean {

        @Override
        public String toString() {
            return "ChilddictlistBean{" +
                    "dictValue='" + dictValue + '\'' +
                    ", dictStatus=" + dictStatus +
                    ", dictSort=" + dictSort +
                    ", pid='" + pid + '\'' +
                    ", dictName='" + dictName + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }

        /**
         * dictStatus and dictSort are ints that default to 0; the four String fields default to
         * null.
         */
        private String dictValue;
        private int dictStatus;
        private int dictSort;
        private String pid;
        private String dictName;
        private String id;

        public String getDictValue() {
            return dictValue;
        }

        public void setDictValue(String dictValue) {
            this.dictValue = dictValue;
        }

        public int getDictStatus() {
            return dictStatus;
        }

        public void setDictStatus(int dictStatus) {
            this.dictStatus = dictStatus;
        }

        public int getDictSort() {
            return dictSort;
        }

        public void setDictSort(int dictSort) {
            this.dictSort = dictSort;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getDictName() {
            return dictName;
        }

        public void setDictName(String dictName) {
            this.dictName = dictName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
