/*
 * Reply whose data field holds one UserInfo, a plain holder of account fields with a getter and
 * setter each, next to the inherited status and message.
 */
package com.cs.csgamesdk.http.response;

public class UserInfoResponse extends Response {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing UserInfoResponse; it only
     * stores values and does no checks or conversions.
     */
    public static class UserInfo {

        private String username;
        /**
         * Held as an int rather than a boolean, so an unset value reads as 0; the underscore
         * carries into the accessor names getBind_cellphone and setBind_cellphone.
         */
        private int bind_cellphone;
        private String phone;
        private String idCardNumber;
        private String name;
        /**
         * A primitive int, so an age that was never set reads as 0, not null.
         */
        private int age;
        private String question;
        private String photo;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getBind_cellphone() {
            return bind_cellphone;
        }

        public void setBind_cellphone(int bind_cellphone) {
            this.bind_cellphone = bind_cellphone;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
