/*
 * Stores push messages in the push_message table through the ORM base class; static helpers test
 * whether a message id is stored and clear every row.
 */
package com.jd.mrd.jingming.domain.table;

import cn.salesuite.saf.orm.DBDomain;
import cn.salesuite.saf.orm.annotation.Column;
import cn.salesuite.saf.orm.annotation.Table;

import java.util.List;

@Table(name = "push_message")
public class Message extends DBDomain {

	/**
	 * Fifteen days in milliseconds: 15*24*60*60*1000 = 1,296,000,000, still within int range.
	 */
	public static final int days = 15*24*60*60*1000;
	public static final int MAX_NUM=5000;

	@Column(name = "create_time",length = 20)
	public long createTime;

	@Column(name = "message_id",length = 50)
	public String messageId;//消息Id


	/**
	 * A null or empty query result counts as not stored.
	 */
	public static boolean isHasRead(String messageId) {
		Message message = new Message();
		List<Message> messageList = message.executeQuery("select * from push_message where message_id = ? ",
				messageId );
		if (messageList != null && messageList.size() > 0) {
			return true;
		}
		return false;
	}
	public static void deleteMessage() {
		Message message = new Message();
		message.executeQuery("delete from push_message"
				);

	}

}
