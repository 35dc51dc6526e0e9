/*
 * Turns one model object into an INSERT OR REPLACE statement. The superclass resolves the table
 * name from the object's class. Reflection then collects each annotated field's current value
 * under its column name, and SqlBuilder renders that map. Fields with no annotations are skipped
 * entirely, as are fields carrying IgnoreAnnotation.
 */
package com.normelor.bingo.utils.sql;

import com.normelor.bingo.annotation.Column;
import com.normelor.bingo.annotation.IgnoreAnnotation;
import com.normelor.bingo.annotation.PrimaryKey;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ObjectSqlBuilder extends SqlBuilder {
	/**
	 * 模型
	 */
	private Object target;
	
	public ObjectSqlBuilder(Object t) {
		super(t.getClass());
		this.target = t;
	}

    /**
     * 取得模型中字段及值，返回结果集
     */
    public Map<String, String> collectFieldValues(){
		Map<String,String> maps = new HashMap<String,String>();
		Field[]  fields = target.getClass().getDeclaredFields();
		for(Field field : fields){
			Annotation[] annotations = field.getAnnotations();
			if(annotations.length != 0 && !isIgnored(annotations)){
				// The put runs once per annotation, so a field with two annotations can land in
				// the map under two different keys.
				for(Annotation annotation: annotations){
					String columnName;
					if (annotation instanceof PrimaryKey && !((PrimaryKey) annotation).useFieldName()) {
						// 主键
						columnName = ((PrimaryKey) annotation).value();
					} else if(annotation instanceof Column) {
                        // 表中字段名
                        columnName = ((Column) annotation).value();
                    } else if(annotation instanceof IgnoreAnnotation){
                        // 反射忽略字段
                        continue;
                    } else {
                        // Any other annotation, or a PrimaryKey with useFieldName set, falls back
                        // to the Java field name.
                        columnName = null;
                    }
					field.setAccessible(true);
					try {
                        // An empty annotation value also falls back to the field name. A null
                        // field value is stored as a null map value, which buildInsert writes as
                        // NULL.
                        maps.put((columnName == null || columnName.equals("") ) ? field.getName() : columnName,
                                (field.get(this.target) == null ? null :field.get(this.target).toString()) );
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return maps;
	}

    private static boolean isIgnored(Annotation[] annotations){
        for(Annotation annotation: annotations){
            if(annotation instanceof IgnoreAnnotation){
                return true;
            }
        }
        return false;
    }

    public String toSql() {
        // Always the replace form, so a row whose key already exists is overwritten rather than
        // rejected.
        return buildReplace(getTableName(), collectFieldValues());
    }
}
