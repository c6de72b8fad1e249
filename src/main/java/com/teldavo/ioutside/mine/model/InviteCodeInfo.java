/*
 * Read-only nested beans for the invite-code answer: a caller goes getData().getInviteCodeInfo()
 * and then reads the flag and the code.
 */
package com.teldavo.ioutside.mine.model;

/**
 * The answer to the invite-code request: {data:{inviteCodeInfo:{hasInviteCode, inviteCode}}}.
 */
public class InviteCodeInfo {

    /**
     * Nothing here sets this field, so it stays null when the answer has no data object, and
     * callers must check it before going deeper.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InviteCodeInfoBean inviteCodeInfo;

        public InviteCodeInfoBean getInviteCodeInfo() {
            return inviteCodeInfo;
        }

        public static class InviteCodeInfoBean {
            private boolean hasInviteCode;
            private String inviteCode;

            public boolean isHasInviteCode() {
                return hasInviteCode;
            }

            public String getInviteCode() {
                return inviteCode;
            }
        }
    }
}
