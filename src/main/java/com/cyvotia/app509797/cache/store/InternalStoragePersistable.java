package com.cyvotia.app509797.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A simple class for storing persistent data on a per-application basis
 *
 */
public abstract class InternalStoragePersistable extends FilePersistable
{
	private String fileName;
	
	/**
	 * stateFileName is a plain name inside the app's private files directory, used by both streams
	 * and by deleteFile.
	 */
	public InternalStoragePersistable(String stateFileName)
	{
		this.fileName = stateFileName;
	}
	
	/**
	 * Opens and returns the OutputStream.
	 * @return OutputStream
	 */
	@Override
	protected final OutputStream openOutput(Context context) 
		throws FileNotFoundException
	{
		// MODE_PRIVATE replaces any existing file and keeps it readable only by this app.
		return context.openFileOutput(this.fileName, Context.MODE_PRIVATE);
	}

	/**
	 * Opens and returns the InputStream.
	 * @return InputStream
	 */
	@Override
	protected final InputStream openInput(Context context) 
	throws FileNotFoundException
	{
		return context.openFileInput(this.fileName);
	}
	
    /**
     * Removes the file represented by this instance.
     */
    public final void deleteFile(Context context)
    {
		File f = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + this.fileName);
		
        if (f.exists())
        {
            f.delete();
        }
    }	
}
