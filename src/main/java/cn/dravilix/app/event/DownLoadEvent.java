/*
 * Holds one mutable int, num, which is 0 until setNum is called.
 */
package cn.dravilix.app.event;

public class DownLoadEvent {
    int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
