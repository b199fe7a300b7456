/*
 * Serializable ranking row holding a rank index, a current value, an added value and the User they
 * belong to.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RankDetailItem implements Serializable {
        private Long idx;
        /**
         * All three numbers are boxed Long and default to null. Arithmetic such as currValue +
         * addValue unboxes both and throws NullPointerException if either one is null.
         */
        private Long currValue;
        private Long addValue;
        private User user;

        public Long getAddValue() {
            return addValue;
        }

        public Long getCurrValue() {
            return currValue;
        }

        public Long getIdx() {
            return idx;
        }

        public User getUser() {
            return user;
        }

        public void setAddValue(Long addValue) {
            this.addValue = addValue;
        }

        public void setCurrValue(Long currValue) {
            this.currValue = currValue;
        }

        public void setIdx(Long idx) {
            this.idx = idx;
        }

        public void setUser(User user) {
            this.user = user;
        }
}
