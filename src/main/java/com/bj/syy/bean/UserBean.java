/*
 * Response bean whose info holds a single user record. Every field in the record is a String,
 * including identity, account, balance, points, location and server fields. The outer msg and
 * status come from BaseBean, while user_info carries its own separate status value.
 */
package com.bj.syy.bean;

import com.google.gson.annotations.SerializedName;

public class UserBean extends BaseBean {

    public InfoBean info;

    //请求结果中除了info和server_ip都是 msg和 status
    public static class InfoBean {
        public UserInfoBean user_info;

        public static class UserInfoBean {
            public String user_type;
            public String phone;
            public String frozen_money;
            public String cardno;
            public String userid;
            public String rank_id;
            public String address;
            public String yy_pwd;
            public String city;
            public @SerializedName("status")
            String statusX;
            public String user_group;
            public String rank_points;
            public String password;
            public String count_collect;
            public String count_vote_num;
            public String username;
            public String user_store_id;
            public String count_comment;
            public String pay_points;
            public String count_vote_out_num;
            public String user_money;
            public String area;
            public String sex;
            public String birthday;
            public String port;
            public String province;
            public String server_ip;
            /**
             * Private, unlike every other field, so only code inside UserInfoBean or
             * reflection-based deserialization such as Gson's can reach it.
             */
            private String important;
        }
    }
}
