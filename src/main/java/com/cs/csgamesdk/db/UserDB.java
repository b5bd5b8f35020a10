/*
 * Stores saved login accounts per game in the user table through one process-wide instance whose
 * helper and connection live in static fields. initUserDaoDB must run first, since getInstance
 * returns null until it has. insert marks the newest account with isLast 1 and resets the game's
 * other rows to 0. getLastAccount returns the first marked row, query lists a game's rows, and
 * remove deletes by user name. Every Account read back gets type JQ_LOGIN.
 */
package com.cs.csgamesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cs.csgamesdk.entity.Account;

import java.util.ArrayList;

public class UserDB {

    private static UserDB userDB;

    private static Context context;

    private static DBaseHelper dBaseHelper;

    private static SQLiteDatabase dataBase;

    private UserDB(Context cont) {
        context = cont;
        dBaseHelper = new DBaseHelper(context);
        // Opened once and shared by every read and write below.
        dataBase = dBaseHelper.getWritableDatabase();
    }

    /**
     * 单例方式初始化数据库链接
     */
    public static void initUserDaoDB(Context cont) {
        // The outer check skips the lock once the instance exists, and the inner one keeps two
        // threads that both saw null from building two connections. Later calls change nothing,
        // whatever Context they pass.
        if (userDB == null)
            synchronized (UserDB.class){
                if (userDB == null)
                    userDB = new UserDB(cont);
            }
    }


    /**
     * 插入用户
     * @param user
     */
    public void insert(Account user) {
        boolean isExist = false;
        // Example: with a and b saved for the game, inserting b sets a to 0 and refreshes b with
        // 1, adding no row. Inserting c sets both to 0, then the block below adds c with 1.
        ArrayList<Account> users = query(user.getGameid());
        for (Account u :
                users) {
            if (u.getUserName().equals(user.getUserName())) {
                isExist = true;
                update(user,1);
            } else {
                update(u,0);
            }
        }

        if (!isExist) {
            ContentValues values = new ContentValues();
            values.put("gameId", user.getGameid());
            values.put("appName", user.getGameName());
            values.put("iconPath", user.getIconPath());
            values.put("userName", user.getUserName());
            values.put("password", user.getPassword());
            values.put("isLast", 1);
            dataBase.insert(DBaseHelper.TABLE, null, values);
        }
    }

    /**
     * 更新用户
     * @param user
     */
    private void update(Account user, int isLast) {
        // Rows are matched by user name alone. isLast, password, appName and iconPath are
        // overwritten, while gameId and userName stay as they are.
        ContentValues values = new ContentValues();
        values.put("isLast", isLast);
        values.put("password", user.getPassword());
        values.put("appName", user.getGameName());
        values.put("iconPath", user.getIconPath());
        dataBase.update(DBaseHelper.TABLE,values, "userName =?", new String[]{user.getUserName()});
    }

    /**
     * 获取上一次登录的用户
     * @param gameId
     * @return
     */
    public Account getLastAccount(String gameId){
        Account account = null;
        // Returns the first row in cursor order with isLast 1, closing the cursor before
        // returning. Null means the game has no rows, none is marked, or a read failed.
        Cursor c = dataBase.query(DBaseHelper.TABLE, null, "gameId=?", new String[]{gameId}, null, null, null);
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        int isLast = c.getInt(c.getColumnIndex("isLast"));
                        if (isLast == 1) {
                            account = new Account();
                            account.setGameid(c.getString(c.getColumnIndex("gameId")));
                            account.setGameName(c.getString(c.getColumnIndex("appName")));
                            account.setIconPath(c.getString(c.getColumnIndex("iconPath")));
                            account.setUserName(c.getString(c.getColumnIndex("userName")));
                            account.setPassword(c.getString(c.getColumnIndex("password")));
                            account.setType(Account.JQ_LOGIN);
                            c.close();
                            return account;
                        }
                    }
                }
                c.close();
            } catch (Exception e) {
                c.close();
                return account;
            }
        }
        return account;
    }


    /**
     * 查询所有用户
     * @param gameId
     * @return
     */
    public ArrayList<Account> query(String gameId) {
        ArrayList<Account> users = new ArrayList<>();
        Cursor c = dataBase.query(DBaseHelper.TABLE, null, "gameId=?", new String[]{gameId}, null, null, null);
        // On a read error the accounts read so far are still returned, and no match gives an empty
        // list.
        try {
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    Account user = new Account();
                    user.setGameid(c.getString(c.getColumnIndex("gameId")));
                    user.setGameName(c.getString(c.getColumnIndex("appName")));
                    user.setIconPath(c.getString(c.getColumnIndex("iconPath")));
                    user.setUserName(c.getString(c.getColumnIndex("userName")));
                    user.setPassword(c.getString(c.getColumnIndex("password")));
                    user.setType(Account.JQ_LOGIN);
                    users.add(user);
                }
            }
        }catch (Exception e){
            // 出错时返回已读取的用户
        }finally {
            c.close();
        }
        return users;
    }

    /**
     * 移除用户
     * @param userName
     */
    public void remove(String userName) {
        // Deletes all rows with this user name, whatever their game.
        dataBase.delete(DBaseHelper.TABLE, "userName=?", new String[]{userName});
    }

    public static UserDB getInstance() {
        return userDB;
    }
}
