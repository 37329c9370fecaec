/*
 * Base type for the parsed scan records: each subclass must build its own readable debug text with
 * a Context. It also supplies a toString that, only in debug mode, lists the subclass's fields
 * through reflection. It is Serializable, so subclasses can be passed in serialized form.
 */
package com.zalsarel.lib.core.scan.protocal;

import android.content.Context;

import com.zalsarel.lib.core.utils.Trace;

import java.io.Serializable;
import java.lang.reflect.Field;

public abstract class DTOManafactureBase implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Subclasses build labelled, human-readable text here; the Context lets them fetch localized
	 * flag descriptions.
	 */
	public abstract String getDebugDisplayedString(Context context);
	
	@Override
	public String toString() {
		// Outside debug mode the plain Object form, class name and hash, is returned and no
		// reflection runs.
		if (!Trace.DEBUG_MODE) {
			return super.toString();
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("Parsed scanned manufacture info => ");
		try {
			// Only fields declared by the runtime subclass are listed; fields inherited from this
			// base are not, and reflection does not promise any order.
			for (Field field : this.getClass().getDeclaredFields()) {
				// The old accessibility is saved so it can be put back after private fields have
				// been read.
				boolean isAccessible = field.isAccessible();
				field.setAccessible(true);
				// The serialization id exists in every class, so it is skipped to keep it out of
				// the dump.
				if (!"serialVersionUID".equalsIgnoreCase(field.getName())) {
					// Reading through get boxes primitive values, so the instanceof checks below
					// pick the right branch; a null value, such as an unset String, matches none
					// and its field is left out.
					Object value = field.get(this);
					if (value instanceof Integer) {
						Integer v = field.getInt(this);
						sb.append("\n + " + field.getName() + ":");
						sb.append(v);
					}
					if (value instanceof Double) {
						Double v = field.getDouble(this);
						sb.append("\n + " + field.getName() + ":");
						sb.append(Double.toString(v));
					}
					if (value instanceof Float) {
						Float v = field.getFloat(this);
						sb.append("\n + " + field.getName() + ":");
						sb.append(Float.toString(v));
					}
					if (value instanceof Byte) {
						Byte v = field.getByte(this);
						sb.append("\n + " + field.getName() + ":");
						sb.append(Byte.toString(v));
					}

					if (value instanceof String) {
						Object v = field.get(this);
						sb.append("\n + " + field.getName() + ":");
						sb.append(v);
					}

					if (value instanceof Boolean) {
						Boolean v = field.getBoolean(this);
						sb.append("\n + " + field.getName() + ":");
						sb.append(v);
					}
					field.setAccessible(isAccessible);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}
}
