/*
 * getMockVideoData builds and returns a new, empty VideoEntity list on every call.
 */
package cn.dravilix.app.model;

import java.util.ArrayList;
import java.util.List;

public class MockData {

    public static List<VideoEntity>  getMockVideoData(){
        List<VideoEntity> list = new ArrayList<VideoEntity>();
        return list;
    }
}
