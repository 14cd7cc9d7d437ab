package cn.sg.model.cime;

/**
 * A named CIM/E object and its data record, which the caller fills through the record's setters.
 */
public class CIMEObject<R> {
	private final String objName;
	private final R dataRec;

	public CIMEObject(String objName, R dataRec) {
		this.objName = objName;
		this.dataRec = dataRec;
	}

	public String getObjName() {
		return objName;
	}

	public R getDataRec() {
		return dataRec;
	}
}
