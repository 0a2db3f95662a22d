/*
 * Records which list the user picked from and the index in it, for Viewer to read back through
 * Constant.globalObject; setters chain.
 */
package com.z2.star.ObjectUtil;

import com.z2.star.ConstantUtil.Constant;

import java.util.ArrayList;

public class GlobalObject {

    /**
     * Viewer uses this directly as an index into objectArrayList, which may also contain loader or
     * ad rows.
     */
    private int position;
    private Constant.DataType dataType;
    private ArrayList<Object> objectArrayList;

    public int getPosition() {
        return position;
    }

    public GlobalObject setPosition(int position) {
        this.position = position;
        return this;
    }

    public GlobalObject setDataType(Constant.DataType dataType) {
        this.dataType = dataType;
        return this;
    }

    public ArrayList<Object> getObjectArrayList() {
        return objectArrayList;
    }

    public GlobalObject setObjectArrayList(ArrayList<Object> objectArrayList) {
        this.objectArrayList = objectArrayList;
        return this;
    }
}
