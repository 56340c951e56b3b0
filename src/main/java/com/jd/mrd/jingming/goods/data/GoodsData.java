/*
 * Response wrapper for goods data, inheriting its common response fields from BaseHttpResponse and
 * carrying everything in one Result. The Result holds a list of Kind, a list of GoodsItem and the
 * int ckno. Each Kind carries its own list of Child entries. Kind and Child also store a check
 * flag that the list screen sets when the user selects them. GoodsListFragment reads the cid of a
 * Kind, and the cid of a Child picked through getSubl().
 */
package com.jd.mrd.jingming.goods.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.GoodsItem;

import java.util.ArrayList;

public class GoodsData extends BaseHttpResponse {
	
	public Result result;
    
    /**
     * Result, Kind and Child are non-static inner classes, so each instance is bound to an
     * enclosing instance and must be built as outer.new Result() and so on.
     */
    public class Result {
    	
    	/**
    	 * Both lists start empty rather than null, so a Result built in code can be iterated at
    	 * once.
    	 */
    	public ArrayList<Kind> clst = new ArrayList<Kind>();
    	
    	public ArrayList<GoodsItem> lst = new ArrayList<GoodsItem>();
    	
    	public int ckno = 0;
    	
    	/**
    	 * Only getters are declared, so these fields are filled by direct assignment to the public
    	 * fields.
    	 */
    	public class GoodsInfo {
			
    		public long sid;
    		
    		public long osid;
			
			public long upc;
			
			public String sn;
			
			public int jp;
			
			public String pic;
			
			public boolean sal;
			
			public int it;
			
			public long getSid() {
				return sid;
			}
			public long getOsid() {
				return osid;
			}
			public long getUpc() {
				return upc;
			}
			public String getSn() {
				return sn;
			}
			public int getJp() {
				return jp;
			}
			public String getPic() {
				return pic;
			}
			public boolean isSal() {
				return sal;
			}
			public int getIt() {
				return it;
			}
			
			
			
		}
    	
    	
    	
    	public class Kind 
		{
    	  
    	  private String cid;
		  private String cnam;
		  /**
		   * Starts false; the flag is selection state kept on the data object itself, not server
		   * data.
		   */
		  private boolean isCheck = false;
		  /**
		   * setSubl stores the caller's list reference as given. Callers index it by child
		   * position, so that position must be below its size.
		   */
		  private ArrayList<Child> subl = new ArrayList<Result.Kind.Child>();
		  
		  
		  public boolean isCheck() {
		  return isCheck;
		  }
		  
		  public void setCheck(boolean isCheck) {
		  this.isCheck = isCheck;
		  }
		  
		  public String getCid() {
		  return cid;
		  }
		  public String getCnam() {
		  return cnam;
		  }
		  public ArrayList<Child> getSubl() {
		  return subl;
		  }
		  
		  public void setCid(String cid) {
		  this.cid = cid;
		  }
		  public void setCnam(String cnam) {
		  this.cnam = cnam;
		  }
		  public void setSubl(ArrayList<Child> subl) {
		  this.subl = subl;
		  }
		  
		  public class Child
		  {
		  	private String cid;
			private String cnam;
			private boolean isCheck = false;
			
			
			public String getCid() {
			return cid;
			}
			public String getCnam() {
			return cnam;
			}
			
			public boolean isCheck() {
			return isCheck;
			}
			
			public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
			}
			public void setCid(String cid) {
			this.cid = cid;
			}
			public void setCnam(String cnam) {
			this.cnam = cnam;
			}
			
		  }
		}
    }
  
}
