/*
 * Holds a drawing kind and the four corners of a quadrilateral, from which it derives two edge
 * lengths and a rotation angle in degrees.
 */
package com.raltanor.headportrait.text;

public class DrawContentBean {

    public enum DRAW_TYPES {
        IMAGE, IMAGE_WITH_WORD, CUSTOM_WORD, GIF,
    }

    private DRAW_TYPES drawType;

    private float firstEdgeLength; // 第一个点到第四个点的边长
    private float secondEdgeLength; // 第一个点到第二个点的边长
    private float rotationAngle; // 旋转角度
    private int[] points; // 原始的四个坐标点

    /**
     * Until points are set, the shape is a 300 by 300 custom-word box with no rotation.
     */
    public DrawContentBean(){
        drawType = DRAW_TYPES.CUSTOM_WORD;
        firstEdgeLength = 300.0F;
        secondEdgeLength = 300.0F;
        rotationAngle = 0.0F;
    }

    public DRAW_TYPES getDrawType() {
        return drawType;
    }

    public void setDrawType(DRAW_TYPES drawType) {
        this.drawType = drawType;
    }

    /**
     * The array is stored as given, so later edits to it show in getPoints without recomputing the
     * lengths.
     */
    public void setPoints(int[] points){
        this.points = points;
        // 计算边长与角度
        computeGeometry();
    }

    /**
     * 计算四个点的边长与角度
     */
    private void computeGeometry(){
        // Needs at least eight ints, read as x,y pairs for the first, second and fourth corners. A
        // null or short array is caught and printed; the old values are kept because all three
        // fields are assigned last.
        try {
            // 利用第一个点与其他点
            int A_x = points[0];
            int A_y = points[1];

            int B_x = points[2];
            int B_y = points[3];

            int C_x = points[6];
            int C_y = points[7];

            // 边AB
            float line_1 = (float)Math.sqrt(Math.pow(B_x - A_x, 2) + Math.pow(B_y - A_y, 2));
            // 边AC
            float line_2 = (float)Math.sqrt(Math.pow(C_x - A_x, 2) + Math.pow(C_y - A_y, 2));
            // 正弦值
            float sin = (float)(C_y - A_y) / line_2;
            // 角度
            float angle = (float)(Math.asin(sin) * 180 / Math.PI);
            firstEdgeLength = line_2;
            secondEdgeLength = line_1;
            // asin gives -90..90 degrees: A(0,0) with D(30,40) gives AD = 50, sin 0.8 and about
            // 53.13 degrees. If A and D coincide, 0/0 yields NaN rather than an exception.
            rotationAngle = angle;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public float getFirstEdgeLength() {
        return firstEdgeLength;
    }

    public float getSecondEdgeLength() {
        return secondEdgeLength;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public int[] getPoints() {
        return points;
    }
}
