/*
 * Records printed order ids with their creation times in unprinter_order; getPrintedOrderMap trims
 * the table and returns the remaining ids mapped to their times.
 */
package com.jd.mrd.jingming.domain.table;

import cn.salesuite.saf.orm.DBDomain;
import cn.salesuite.saf.orm.annotation.Column;
import cn.salesuite.saf.orm.annotation.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打印订单记录实体类
 */
@Table(name = "unprinter_order")
public class UnprinterOrder extends DBDomain {

	@Column(name = "order_id",length = 50)
	public String orderId;
	
	@Column(name = "is_printer",length = 1)
	public boolean isPrinter=false;
	public UnprinterOrder(){
		
	}
	
	@Column(name = "create_time")
	public long createTime;
	
	public UnprinterOrder(String orderId,long createTime){
		this.orderId = orderId;
		this.isPrinter = true;
		this.createTime = createTime;
	}
	
	// 只保留最近30条记录，更早的记录从库中删除
	public Map<String,Long> getPrintedOrderMap(){
		Map<String,Long> orderMap = new HashMap<String,Long>();
		List<UnprinterOrder> orders = getAll();
		for(int i=0;i<orders.size();i++){
		    UnprinterOrder temp = orders.get(i);
	        // With 35 rows, indexes 0 to 4 are deleted and 5 to 34 kept; with 30 or fewer, size
	        // minus 30 is not positive, so nothing is deleted. A repeated orderId keeps the later
	        // row's time.
	        if(i<orders.size()-30){	   
	            temp.delete();
	        }else{
	        	orderMap.put(temp.orderId,temp.createTime);	
	        }  
		}
		return orderMap;
	}

}
