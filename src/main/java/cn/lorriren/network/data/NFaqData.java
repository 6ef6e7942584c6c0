/*
 * NResponse subtype whose data field holds one NFaq tree, with a plain getter and setter.
 */
package cn.lorriren.network.data;

import cn.lorriren.network.response.NResponse;

public class NFaqData extends NResponse {

    public NFaq data;
    public NFaq  getData(){
        return data;
    }

    public void setData(NFaq data){
        this.data = data;
    }
}
