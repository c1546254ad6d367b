package com.raltanor.datas.entities.remote;

/**
 * A pupil style offered with a new-dressing full face (ResourceLst.PupilGroup), with the paths of
 * its files as the server gives them.
 */
public class PupilGroupItem {
    public String Name;
    public String ColorSourcePath;
    public String BlackSourcePath;
    public String ICOPath;
    public int Version;
}
