/*
 * Keeps cache rows in a TreeMap keyed by row id and answers the CacheRowStore queries from that
 * map. The whole map is persisted with Java serialization to test_file_cache/db.dat on external
 * storage. load must run before any other call, because rows stays null until load either reads
 * the file or falls back to an empty map. None of the methods here synchronize on the map.
 */
package com.raltanor.cache;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.TreeMap;

class DummyDB
implements CacheRowStore
{

    private TreeMap<Long,Row> rows;

    @Override
    public long insert(String key, int version, String path, long size, long lastUsed)
    {
        // A new id is one past the largest id, or 1 when the map is empty. For ids {1, 2, 5} the
        // next is 6. If the top row 5 is removed, the next insert gets 5 again.
        long id=rows.size()!=0?rows.lastKey()+1:1;
        Row r=new Row();
        r.id=id;
        r.key=key;
        r.version=version;
        r.path=path;
        r.size=size;
        r.lastUsed=lastUsed;
        rows.put(id,r);
        return id;
    }

    @Override
    public void remove(long id)
    {
        rows.remove(id);
    }
    
    @Override
    public RowInfo getInfo(long id)
    {
        // Returns only the path and size, or null when no row has this id.
        Row r=(Row)rows.get(id);
        if(r!=null)
        {
            RowInfo ri=new RowInfo();
            ri.path=r.path;
            ri.size=r.size;
            return ri;
        }
        return null;
    }

    // Picks the row for the key with the highest version above minVersion.
    @Override
    public FindResult findLatest(String key, int minVersion)
    {
        // maxVersion starts at 0, so a row with version 0 or below never matches, even when
        // minVersion is negative.
        int maxVersion=0;
        Row candidate=null;
        for(Row r:rows.values())
        {
            // The comparison is strict and values() iterates in ascending id order, so on a tie
            // the lowest id wins. For versions 3, 5, 5 with minVersion 2, the first row with 5 is
            // picked.
            if(r.key.equals(key)&&r.version>minVersion&&r.version>maxVersion)
            {
                candidate=r;
                maxVersion=r.version;
            }
        }
        if(candidate!=null)
        {
            FindResult fr=new FindResult();
            fr.id=candidate.id;
            fr.path=candidate.path;
            return fr;
        }
        return null;
    }
    
    @Override
    public void visitRows(RowVisitor visitor)
    {
        // Rows are visited in ascending id order.
        for(Row r:rows.values())
        {
            visitor.visit(r.id,r.path,r.size,r.lastUsed);
        }
    }

    public void load()
    {
        try
        {
            ObjectInputStream os=new ObjectInputStream(new BufferedInputStream(new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/test_file_cache/db.dat")))
            {
                // The file lies on shared storage: only the classes of the row map save writes are read.
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                {
                    String name=desc.getName();
                    // Number is accepted because a serialized Long also carries the descriptor of
                    // its superclass Number.
                    if(!name.equals(TreeMap.class.getName())&&!name.equals(Long.class.getName())&&!name.equals(Number.class.getName())&&!name.equals(Row.class.getName()))
                        throw new InvalidClassException(name,"not a cache row");
                    return super.resolveClass(desc);
                }
            };
            try
            {
                rows=(TreeMap<Long,Row>)os.readObject();
            }
            finally
            {
                os.close();
            }
        }catch(Exception ex){}
        // Without a readable file the store starts empty.
        if(rows==null) rows=new TreeMap<Long,Row>();
    }
    public void save()
    {
        try
        {
            // Overwrites db.dat with the complete current map.
            ObjectOutputStream os=new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/test_file_cache/db.dat")));
            try
            {
                os.writeObject(rows);
            }
            finally
            {
                os.close();
            }
        } catch (IOException e)
        {
            Log.e(null,null,e);
        }
    }

    /**
     * Serializable so the whole map can be written by save and read back by load.
     */
    static class Row implements Serializable {
        long id;
        String key;
        long lastUsed;
        String path;
        long size;
        int version;

        Row() {
        }
    }
}
