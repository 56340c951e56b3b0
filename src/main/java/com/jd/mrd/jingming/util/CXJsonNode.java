/*
 * Wraps either an org.json object or an org.json array behind one node type, so callers can read,
 * navigate and build JSON through one class. A node holds only one of the two: name-keyed methods
 * use the object and index-based methods use the array, so each node must be used through the side
 * it was built with. Object-side readers for strings, ints, arrays and sub-objects turn an absent
 * or JSON-null key into a default ("", -1, an empty array or an empty object), while the double
 * and boolean readers pass the library's exception through. Add and Set methods write into the
 * wrapped object, and the two toString methods serialize through the NBS instrumentation helpers.
 */
package com.jd.mrd.jingming.util;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exactly one of the two fields is set, depending on which constructor was used; the other stays
 * null.
 */
@NBSInstrumented
public class CXJsonNode{
    private JSONObject m_pJsonDoc = null;
    private JSONArray  m_JSONArray = null;

    public CXJsonNode( JSONObject pJsonDoc )
    {
        m_pJsonDoc = pJsonDoc;
    }

    public CXJsonNode( JSONArray pJSONArray )
    {
        m_JSONArray = pJSONArray;
    }

    public boolean isNull( String name ) throws JSONException
    {
        boolean b=m_pJsonDoc.isNull(name);
        return b;
    }
    public boolean has( String name ) throws JSONException
    {
        return m_pJsonDoc.has(name);
    }

    public String GetString( String name ) throws JSONException
    {
        // org.json's isNull is true both for a missing key and for an explicit JSON null, so
        // either case yields "" instead of an exception.
        return m_pJsonDoc.isNull( name ) ? "":  m_pJsonDoc.getString( name );
    }

    public int GetInt( String name ) throws JSONException
    {
        // Returns -1 for a missing or null key, so a stored -1 cannot be told apart from an absent
        // value.
        return m_pJsonDoc.isNull( name ) ? -1 :  m_pJsonDoc.getInt( name );
    }

    public double GetDouble( String name ) throws JSONException
    {
        // Unlike GetString and GetInt there is no null guard here, so a missing key makes org.json
        // throw JSONException.
        double b=m_pJsonDoc.getDouble( name );
        return b;
    }

    public boolean GetBoolean( String name ) throws JSONException
    {
        boolean b=m_pJsonDoc.getBoolean( name );
        return b;
    }

    public CXJsonNode getArray( String name ) throws JSONException
    {
        JSONArray pJSONArray;
        // A missing or null key gives a fresh empty array, so callers can iterate with
        // GetArrayLength() of 0 instead of checking for null.
        if(m_pJsonDoc.isNull( name )){
            pJSONArray=new JSONArray();
        }else {
            pJSONArray=m_pJsonDoc.getJSONArray( name );
        }
        return  new CXJsonNode( pJSONArray );
    }

    public CXJsonNode GetSubNode( String subname ) throws JSONException
    {
       CXJsonNode pJSubNode ;
        // The empty object made for a missing key is not put into this document, so writes through
        // the returned node never reach the parent.
        if(m_pJsonDoc.isNull( subname )){
            pJSubNode =new CXJsonNode(new JSONObject());
        }else {
            JSONObject pJsonObject = m_pJsonDoc.getJSONObject(subname);
             pJSubNode = new CXJsonNode(pJsonObject);
        }
        return pJSubNode;
    }

    public int GetSubNodeLength(  )
    {
        return  m_pJsonDoc.length();
    }

    public Iterator GetKeys() throws JSONException
    {

        return m_pJsonDoc.keys();
    }

    public String GetString( int index ) throws JSONException
    {
        return m_JSONArray.getString( index );
    }

    public int GetInt( int index ) throws JSONException
    {
        return m_JSONArray.getInt( index );
    }

    public double GetDouble( int index ) throws JSONException
    {
        double b=m_JSONArray.getDouble( index );
        return b;
    }

    public boolean GetBoolean( int index ) throws JSONException
    {
        boolean b=m_JSONArray.getBoolean( index );
        return b;
    }

    public CXJsonNode GetSubNode( int index ) throws JSONException
    {
        // Index-based readers assume the node was built from a JSONArray and throw JSONException
        // when the index is out of range or holds the wrong type.
        JSONObject pJsonObject=m_JSONArray.getJSONObject( index );
        return new CXJsonNode( pJsonObject );
    }
    public CXJsonNode GetSubArray( int index ) throws JSONException
    {
        JSONArray pJSONArray=m_JSONArray.getJSONArray( index );
        return new CXJsonNode( pJSONArray );
    }
    public int GetArrayLength(  )
    {
        return m_JSONArray.length();
    }

    public String toNodeString( )
    {
        // Serializes through the NBS instrumentation's toString for JSONObject.
        if(m_pJsonDoc instanceof JSONObject) {
            return NBSJSONObjectInstrumentation.toString((JSONObject) m_pJsonDoc);
        }else{
            return m_pJsonDoc.toString();
        }
    }
    public String toArrayString( )
    {

        if(m_JSONArray instanceof JSONArray) {
            return NBSJSONArrayInstrumentation.toString((JSONArray) m_JSONArray);
        }else{
            return m_JSONArray.toString();
        }
    }

    public CXJsonNode AddNewNode( String aNode ) throws JSONException
    {
        JSONObject objectNode = new JSONObject();
        // The same object is placed in the parent and wrapped in the returned node, so later Set
        // calls on the child show up in this document's output.
        m_pJsonDoc.put( aNode,objectNode  );
        return new CXJsonNode( objectNode );
    }

    public CXJsonNode AddNewArray(String aArray) throws JSONException {
        JSONArray jsonArray =new JSONArray();
        m_pJsonDoc.put(aArray,jsonArray);
        return new CXJsonNode(jsonArray);
    }
    public void SetString( String aNode,String aString ) throws JSONException
    {
         m_pJsonDoc.put(aNode,aString);
        return ;
    }

    public void SetInt( String aNode,int aNum ) throws JSONException
    {
        m_pJsonDoc.put(aNode,aNum);
        return ;
    }

    public void SetDouble( String aNode,double  aDouble ) throws JSONException
    {
        m_pJsonDoc.put(aNode,aDouble);
        return ;
    }

    public void SetBoolean( String aNode,boolean  aBoolean ) throws JSONException
    {
        m_pJsonDoc.put(aNode,aBoolean);
        return ;
    }

}
