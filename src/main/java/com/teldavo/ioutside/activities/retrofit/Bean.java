/*
 * Defines the response shapes that Query parses with Gson. Each outer class mirrors the whole JSON
 * envelope but declares only data, so success and errorMessage, which Query reads itself, are not
 * mapped. Each Data class holds the list under the key the server uses, and each inner item class
 * holds one activity or subject. Fields are public and plain so Gson can set them by name, and a
 * missing key leaves null or 0.
 */
package com.teldavo.ioutside.activities.retrofit;

import java.io.Serializable;
import java.util.List;

/** The models of Query's answers: Gson fills their public fields by the JSON keys. */
public class Bean {

    public static class Banner {
        public Data data;

        /**
         * Only Banner and RecommendActivitySubject data and items implement Serializable; the
         * HotActivities, FilterActivities and SubjectActivities data classes do not.
         */
        public static class Data implements Serializable {
            public List<Item> list;

            public static class Item implements Serializable {
                public int activityId;
                public String title;
                public String photo;
                public String startPlace;
                public String startDate;
            }
        }
    }

    public static class HotActivities {
        public Data data;

        public static class Data {
            public List<HotActivity> list;

            public static class HotActivity {
                public int activityId;
                /**
                 * price and discountMoney are ints here, while FilterActivities items hold price
                 * as a double.
                 */
                public int price;
                public String title;
                public String subType;
                public int discountMoney;
                public String subTitle;
                public String startPlace;
                public String photo;
            }
        }
    }

    public static class RecommendActivitySubject {
        public Data data;

        public static class Data implements Serializable {
            public List<ActivitySubject> activitySubjects;

            public static class ActivitySubject implements Serializable {
                public int subjectId;
                public String subjectPhoto;
                public String subjectContent;
                public String subjectTitle;
            }
        }
    }

    public static class FilterActivities {
        public Data data;

        public static class Data {
            /**
             * The key here is activity, not list as in the other Data classes.
             */
            public List<Item> activity;

            public static class Item {
                public int activityId;
                public String photo;
                public String title;
                public String startPlace;
                public String startDate;
                public String subTitle;
                public double price;
            }
        }
    }

    public static class SubjectActivities {
        public Data data;

        public static class Data {
            public List<Item> list;

            public static class Item {
                public int activityId;
                public String subType;
                public String startPlace;
                public String title;
                public int price;
                public String photo;
                public String sellerName;
                public String subTitle;
                public int discountMoney;
            }
        }
    }
}
