/*
 * Plain holder for left eye, right eye and mouth positions plus a list of key points.
 */
package com.raltanor.headportrait.changebody.entities;

import android.graphics.PointF;

import com.raltanor.renders.local.CPoint;

import java.util.List;

public class HeadPosItem {
    public PointF leftEye;
    public PointF rightEye;
    public PointF mouth;
    public List<CPoint> keyPoints;
}
