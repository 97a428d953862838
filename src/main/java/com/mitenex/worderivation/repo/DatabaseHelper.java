package com.mitenex.worderivation.repo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.mitenex.worderivation.activities.ActivityMain;
import com.mitenex.worderivation.util.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipInputStream;

/**
 * Singleton helper whose database ships as a zipped asset. On first run the archive is unzipped
 * into the app's database path, so onCreate builds no tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	/* Define database path */
	private static String DATABASE_PATH;
	/* Singleton dbHelper instance */
	private static DatabaseHelper _dbHelper;
	/* Database version */
	private static final int DATABASE_VERSION = 1;

	private SQLiteDatabase mDataBase; 
	private final Context mContext;

	/* Constructor */
	private DatabaseHelper(Context context) {
		super(context, Const.dbName, null, DATABASE_VERSION);
		mContext = context; 
		/* Make DATABASE_PATH */
		DATABASE_PATH = context.getDatabasePath(Const.dbName).toString();
	}

	/* Ensure db creation and Singleton pattern */
	public static DatabaseHelper getInstance(Context context) throws IOException, InterruptedException, ExecutionException {
		// This check is not synchronized. The first caller's Context is kept for the life of the
		// process, and later contexts are ignored.
		if(_dbHelper == null) {
			try {
				/* Create dbHelper instance */
				_dbHelper = new DatabaseHelper(context);
				/* Create database if needed */
				_dbHelper.createDataBase();
			} catch (InterruptedException e) {
				throw e;
			} catch (ExecutionException e) {
				throw e;
			}
		} 
		return _dbHelper;
	}

	/* Creates a empty database on the system and rewrites it with your own database */
	public void createDataBase() throws IOException, InterruptedException, ExecutionException{
		try{
			/* Checks database exists or not */
			boolean mDataBaseExist = checkDataBase();
			// Opening once creates the database directory and file. Closing it before the copy
			// means no handle is held on the file being overwritten.
			if(!mDataBaseExist) {
				/* Create readable DB */
				this.getReadableDatabase();
				/* Close db */
				this.close();
				/* Copy DB from the zipped asset */
				copyDataBase();
			} else {
				/* dbInstall is an indicator for db existence for default application setting. */
				Const.dbInstall = 0;
			}
		}catch(Exception e){
			
		}
	}

	public void deleteDataBase() throws IOException, InterruptedException, ExecutionException {
		try{
			/* Checks database exists or not */
			boolean mDataBaseExist = checkDataBase();
			if(mDataBaseExist) {
				/* Delete database */
				mContext.deleteDatabase(this.getDatabaseName());
			} 
		}catch(Exception e){
			
		}
		
	}

	/* Check database already exist to avoid re-copying the file each time you open the application. */
	protected boolean checkDataBase(){
		File dbFile = new File(DATABASE_PATH);
		return dbFile.exists();
	}

	/* Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled. */
	private void copyDataBase() throws IOException, InterruptedException, ExecutionException {
		/*
		 * Creates an AsyncTask instance and is overridden to display
    	 * a Progress dialog.
    	 * Asynchronous task for unzipping the database
    	 */
		AsyncTask<String, String, String> aSyncTask = new AsyncTask<String, String, String>() {
	    	
	    	// mContext must be an Activity context, both for this dialog and for the cast in
	    	// onPostExecute.
	    	ProgressDialog progressDialog = new ProgressDialog(mContext);
	    	
		    @Override
		    protected void onProgressUpdate(String... values) {
		    	super.onProgressUpdate(values);
		    	int i = 0;
		    	try {
		    		// values[0] counts blocks of 350 reads, and each block is one step out of 100.
		    		// With 1024-byte reads a block is at most 358,400 bytes, so 100 steps is about
		    		// 35.8 MB.
		    		i = Integer.parseInt(values[0]);
		    	} catch (Exception e) {
		    		throw new Error("Db copy error");
		    	}
		    	/* Configure for Progress status */
				progressDialog.setProgress(i);
		    }
		    
		    @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        
		        /* Configure Progress status */
		        progressDialog.setCancelable(false);
		        progressDialog.setIndeterminate(false);
		        progressDialog.setMax(100);
		        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		        progressDialog.setMessage("Veritaban\u0131 y\u00fckleniyor...\nL\u00fctfen Bekleyin...");
		        progressDialog.show();
		    }
		    
		    @Override
		    protected String doInBackground(String... arg0) {
		    	try {
		    		// -1 marks the copy as running. onPostExecute sets it back to 0 once it has worked.
		    		Const.dbInstall = -1;
		    		byte[] mBuffer;
		           	int st = 0,  count = 0;
		           		
		           	mBuffer = new byte[1024];
		           	InputStream fin = mContext.getAssets().open(Const.dbZipName);
		           	ZipInputStream zin = new ZipInputStream(fin);
		            OutputStream fout = new FileOutputStream(DATABASE_PATH);
		    		while (zin.getNextEntry() != null) {
		    			int mLength;
		            	while((mLength=zin.read(mBuffer))>0) {
		    				fout.write(mBuffer, 0, mLength);
		    		       
		    				/*************************************************************
		    				 * 	Get progress status for AsyncTask
		    				 ************************************************************/
		    				st++;
		    		        // Every 350 reads, the output is flushed and one progress step is
		    		        // reported.
		    		        if (st==350) {
		    	                //Flush one time
		    	            	fout.flush();
		    	            	st = 0;
		    	            	count++;
		    	            	/* Send notify for onProgressUpdate */
		    	            	publishProgress(String.valueOf(count));
		    	            }
		    			}
		    			zin.closeEntry();
		    			fout.close();
		    		}
		    		zin.close();
		    		
		        	fout.flush();
		        	//Close streams
		    		fout.close();
		    		fin.close();
		    	}catch(Exception e){
					System.out.println(e.getMessage());
					// Any result marks a failed copy for onPostExecute.
					return e.toString();
				}
				return null;
		    }
		    
	    	@Override
	    	protected void onPostExecute(final String result) {
	    		super.onPostExecute(result);
	    		progressDialog.dismiss();
	    		if (result != null) {
	    			// No partial database is kept, so the next start copies it anew; this one closes
	    			// instead of running on it.
	    			mContext.deleteDatabase(Const.dbName);
	    			_dbHelper = null;
	    			Toast.makeText(mContext, "Veritaban\u0131 y\u00fcklenemedi.", Toast.LENGTH_LONG).show();
	    			((Activity)mContext).finish();
	    			return;
	    		}
	    		
	    		Const.dbInstall = 0;
	    		/**
	    		 * Call ActivityMain
	    		 */
	    		// After 5000 ms this starts ActivityMain and, through finally, always finishes the
	    		// current Activity.
	    		new Handler().postDelayed(new Runnable() {
	    			 @Override
		    	        public void run() {      
	    				Intent i = new Intent(mContext, ActivityMain.class);
	    				try {
	    					mContext.startActivity(i);
		    			} catch (java.lang.NoClassDefFoundError e) {
		    				mContext.startActivity(i);
		    			} catch (Exception e) {
		    				mContext.startActivity(i);
		    			} finally {
		    				((Activity)mContext).finish();
		    			}
	    			 }
	    		}, 5000);
	    	}
		};
		
		/* AsyncTask execution */
		aSyncTask.execute();
	}

	/* Get Database instance */
	public SQLiteDatabase getDataBase() throws SQLException {
		this.openDataBase();
		return mDataBase;
	}

	public boolean openDataBase() throws SQLException {
		// Each call opens a new handle, and only the latest one is kept for close().
		// CREATE_IF_NECESSARY leaves an empty file if the copy has not yet run.
		mDataBase = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;
	}

	@Override
	public synchronized void close() {
		/*	Close DBase */
		if(mDataBase != null) {
			mDataBase.close();
		}
		super.close();

	}

	/**
	 * Tables come from the copied file. A higher DATABASE_VERSION would only reach onUpgrade,
	 * which migrates nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/* Overriden method of SQLiteOpenHelper */
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		/* Overriden method of SQLiteOpenHelper */
		System.out.println("");
	}
}
