/*
 * Pairs an AppointmentMessage with its status, coin amount, replying User, reply counts, scoring
 * flag, day and pay mode, through plain getters and setters. It does not implement Serializable,
 * so it cannot be passed where a Serializable is required.
 */
package cn.pelderix.meetoftuhao.bean;

public class CreateDateList {
		private int status;
		private Double coin;
		private AppointmentMessage date;
		
		private User replyer;
		private int reply_number;
		/**
		 * isScored, day and coin are wrapper types and stay null when never set, while the int
		 * counters default to 0.
		 */
		private Integer isScored;
		private Integer day;
		private int newReplyNumbe;
		private int payMode;
		
		public Double getCoin() {
			return coin;
		}
		public AppointmentMessage getDate() {
			return date;
		}
		
		public Integer getDay() {
			return day;
		}
		
		public Integer getIsScored() {
			return isScored;
		}
		public int getNewReplyNumbe() {
			return newReplyNumbe;
		}
		public int getPayMode() {
			return payMode;
		}
		public int getReply_number() {
			return reply_number;
		}
		public User getReplyer() {
			return replyer;
		}
		public int getStatus() {
			return status;
		}
		public void setCoin(Double coin) {
			this.coin = coin;
		}
		public void setDate(AppointmentMessage date) {
			this.date = date;
		}
		
		public void setDay(Integer day) {
			this.day = day;
		}
		public void setIsScored(Integer isScored) {
			this.isScored = isScored;
		}
		public void setNewReplyNumbe(int newReplyNumbe) {
			this.newReplyNumbe = newReplyNumbe;
		}
		public void setPayMode(int payMode) {
			this.payMode = payMode;
		}
		public void setReply_number(int reply_number) {
			this.reply_number = reply_number;
		}
		public void setReplyer(User replyer) {
			this.replyer = replyer;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		/**
		 * Leaves isScored, day, newReplyNumbe and payMode out of the printed text.
		 */
		@Override
		public String toString() {
			return "CreateDateList [status=" + status + ", replyer=" + replyer
					+ ", coin=" + coin + ", reply_number=" + reply_number
					+ ", date=" + date + "]";
		}
	
	
}
