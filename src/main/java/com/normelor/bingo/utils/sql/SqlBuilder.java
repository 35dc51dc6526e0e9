/*
 * Renders SQLite statements by string concatenation. The constructor resolves the table and
 * primary-key column once through TableHelper. Every builder passes values through isNumeric and
 * quote, so each non-null value becomes a quoted literal. Table names, column names and ORDER BY
 * text are appended unquoted, exactly as given.
 */
package com.normelor.bingo.utils.sql;

import com.normelor.bingo.utils.TableHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

/**
 * SQL 辅助类
 *
 */
public class SqlBuilder {
	
	/**
	 * Both are fixed per instance; keyColumn is read only by buildSelectByKey.
	 */
	private String tableName;
	private String keyColumn;
	
	public SqlBuilder(Class clazz) {
		tableName = TableHelper.getTableName(clazz);
		keyColumn = TableHelper.getPrimaryKeyField(clazz);
	}
	
	public String getTableName() {
		return tableName;
	}
		
	/**
	 * 数字型判定，当前始终返回 false，所有值都以引号包裹
	 * @param str 判定的字符串
	 * @return 结果
	 */
	public static boolean isNumeric(String str){
		Pattern pattern =  Pattern.compile("[0-9]*");
        if(!pattern.matcher(str).matches()){
        }
	    return false;
	 }

	/**
	 * 以单引号包裹值，并转义其中的单引号
	 */
	private static String quote(Object value) {
		// Doubling embeds a quote literally: it's becomes 'it''s'. A null value becomes the text
		// 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**  
	 * @return  select 语句
	 */
	public String buildSelect(String tableName, Map<String,String> wheres){
		StringBuilder selectSql = new StringBuilder(256);
		selectSql.append("SELECT * FROM ");
		selectSql.append(tableName);
		
		// A null map selects the whole table with no WHERE clause.
		if(wheres != null){
			selectSql.append(" WHERE ");
			Iterator<Entry<String, String>> it = wheres.entrySet().iterator();
			while(it.hasNext()){
				Entry<String,String> obj = it.next();
				// Entries are joined with AND in the map's iteration order; for example {name=a,
				// age=3} gives name = 'a' AND age = '3'.
				selectSql.append(obj.getKey()).append(" = ").append(isNumeric((String)obj.getValue())?obj.getValue():quote(obj.getValue()));
				if(it.hasNext()){
					selectSql.append(" AND ");
				}
			}
			
		}
			
		return selectSql.toString();
	}
	
	public String buildSelectByKey(String tableName, Object keyValue){
		StringBuilder selectSql = new StringBuilder(256);
		selectSql.append("SELECT * FROM ");
		selectSql.append(tableName);
			
		// No spaces surround the equals sign here: with key column id and value 7 this yields
		// SELECT * FROM t WHERE id='7'.
		selectSql.append(" WHERE ")
			     .append(keyColumn)
			     .append("=")
			     .append(isNumeric(keyValue.toString())?keyValue:quote(keyValue));
			
		return selectSql.toString();
	}
	
	/**
	 * 生产排序select语句
	 */
	public String buildOrderedSelect(String tableName,Map<String, String> wheres, String orderColumn, String orderType){
		StringBuilder selectSql = new StringBuilder(256);
		selectSql.append("SELECT * FROM ");
		selectSql.append(tableName);
		
		if(wheres != null){
			selectSql.append(" WHERE ");
			Iterator<Entry<String, String>> it = wheres.entrySet().iterator();
			while(it.hasNext()){
				Entry<String,String> obj = it.next();
				
				selectSql.append(obj.getKey()).append(" = ").append(isNumeric((String)obj.getValue())?obj.getValue():quote(obj.getValue()));
				if(it.hasNext()){
					selectSql.append(" AND ");
				}
			}
		}
		// orderType, such as ASC or DESC, is appended verbatim; null leaves SQLite's default
		// ascending order.
		selectSql.append(" order by ").append(orderColumn);
		if(orderType != null){
			selectSql.append(" ").append(orderType);
		}
		
		return selectSql.toString();
	}
	
	/**
	 * 根据表名，字段属性值构建插入或替换语句
	 */
	public String buildReplace(String tableName, Map<String, String> fieldValueMap) {
		return buildInsert(tableName, fieldValueMap, false);
	}
	
	/**
	 * 构建插入语句
	 * @param isNew 为 true 时使用 INSERT，否则使用 INSERT OR REPLACE
	 */
	public String buildInsert(String tableName, Map<String, String> fieldValueMap, boolean isNew) {
		StringBuilder replaceSql = new StringBuilder(256);
		StringBuilder tmpVal = new StringBuilder(256);
		Map<String,String> tmpMap = fieldValueMap;
		
		if(isNew){
			replaceSql.append("INSERT INTO ");
		}else{
			replaceSql.append("INSERT OR REPLACE INTO ");
		}
		
		replaceSql.append(tableName);
		replaceSql.append(" (");
		tmpVal.append("(");
		// Columns and values are built in step in one pass, so the n-th column always pairs with
		// the n-th value; for example {a=1, b=null} gives (a, b) values ('1', NULL).
		Iterator<Entry<String, String>> it = tmpMap.entrySet().iterator();
        while (it.hasNext()) {
        	Entry<String,String> obj = it.next();
			replaceSql.append(obj.getKey());
			String v = obj.getValue() != null ? obj.getValue().toString() : "";
			// A null value is written as the bare keyword NULL rather than as quoted text.
			tmpVal.append(obj.getValue() == null ? "NULL" : (isNumeric(v) ? obj.getValue() : quote(obj.getValue())));
			if (it.hasNext()) {
				replaceSql.append(", ");
				tmpVal.append(", ");
			}
		}
		
		if (replaceSql.charAt(replaceSql.length()-1) == ',') {
			replaceSql.deleteCharAt(replaceSql.length()-1);
		}
		if (tmpVal.charAt(tmpVal.length()-1) == ',') {
			tmpVal.deleteCharAt(tmpVal.length()-1);
		}
		replaceSql.append(") values ");
		tmpVal.append(")");
		replaceSql.append(tmpVal);
		
		return replaceSql.toString();
	}
}
