/*
 * Response bean holding a list of contact records, each with login and server fields and an int
 * online value. Both inner classes are non-static.
 */
package com.bj.syy.bean;

import java.util.List;

public class ContactPhoneInfo extends BaseBean {

    public ContactPhoneList info;

    public class ContactPhoneList {
        public List<ContactPhone> list;
    }

    public class ContactPhone {
        public String port;
        public String phone;
        public String server_ip;
        public String password;
        public String username;
        public int online;

        @Override
        public boolean equals(Object obj) {
            // Equality uses username only, so two records with the same username are equal
            // whatever their other fields. A null username on this side, or an argument that is
            // not a ContactPhone, throws.
            if (username.equals(((ContactPhone) obj).username)) {
                return true;
            }
            return false;
        }
    }
}
