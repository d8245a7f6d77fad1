/*
 * libutjadmin: the native methods of auth.admin.AdminImpl, on a SQLite admin database.
 * They run on Admin's job queue thread. None of them throws a Java exception: an error gives
 * the call's error value, and so does every call once the connection is closed.
 */
#include <jni.h>
#include <sqlite3.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

static sqlite3 *db = NULL;

/* Every table that the calls use; openConnection creates those that are missing. */
static const char *schema =
    "CREATE TABLE IF NOT EXISTS users (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
    " otherInfo TEXT, createTime INTEGER, status INTEGER, lastDesktop TEXT, lastTime INTEGER,"
    " misc1 TEXT, misc2 TEXT);"
    "CREATE TABLE IF NOT EXISTS rawtokens (id TEXT PRIMARY KEY, logicalTokenId TEXT, userId TEXT);"
    "CREATE TABLE IF NOT EXISTS logicaltokens (id TEXT PRIMARY KEY, userId TEXT);"
    "CREATE TABLE IF NOT EXISTS desktops (id TEXT PRIMARY KEY, model TEXT, rawTokenId TEXT,"
    " state TEXT, firmwareRev TEXT, time INTEGER);"
    "CREATE TABLE IF NOT EXISTS desktopevents (desktopId TEXT, model TEXT, rawTokenId TEXT,"
    " state TEXT, firmwareRev TEXT, time INTEGER);"
    "CREATE TABLE IF NOT EXISTS userevents (userId TEXT, rawTokenId TEXT, state TEXT,"
    " ldapaccessRS INTEGER, nscdDbName TEXT, time INTEGER);"
    "CREATE TABLE IF NOT EXISTS dtugroups (id INTEGER PRIMARY KEY, groupId TEXT, type TEXT,"
    " privateData TEXT, primaryIdx INTEGER, flags INTEGER);"
    "CREATE TABLE IF NOT EXISTS dtugroupcids (groupRow INTEGER, idx INTEGER, cid TEXT);"
    "CREATE TABLE IF NOT EXISTS clustergroups (name TEXT PRIMARY KEY, generation INTEGER);"
    "CREATE TABLE IF NOT EXISTS clusternodes (groupName TEXT, node TEXT);"
    "CREATE TABLE IF NOT EXISTS smartcardconfig (name TEXT, contents TEXT);"
    "CREATE TABLE IF NOT EXISTS probeorder (timestamp TEXT);"
    "CREATE TABLE IF NOT EXISTS guards (host TEXT, type TEXT);"
    "CREATE TABLE IF NOT EXISTS policy (multihead INTEGER);"
    "CREATE TABLE IF NOT EXISTS cryptoency (tokenId TEXT PRIMARY KEY, cryptoSetId TEXT, keyData TEXT);";

/* Binds a Java string to parameter i, SQL NULL for null. */
static void bindString(JNIEnv *env, sqlite3_stmt *st, int i, jstring s)
{
    const char *c;

    if (s == NULL || (c = (*env)->GetStringUTFChars(env, s, NULL)) == NULL) {
	sqlite3_bind_null(st, i);
	return;
    }
    sqlite3_bind_text(st, i, c, -1, SQLITE_TRANSIENT);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

/*
 * Prepares sql and binds the values that follow as its parameters, one letter of types each:
 * s a jstring, i an int, l a jlong. NULL when the connection is closed or the SQL fails.
 */
static sqlite3_stmt *prepare(JNIEnv *env, const char *sql, const char *types, ...)
{
    sqlite3_stmt *st;
    va_list ap;
    int i;

    if (db == NULL || sqlite3_prepare_v2(db, sql, -1, &st, NULL) != SQLITE_OK)
	return NULL;
    va_start(ap, types);
    for (i = 0; types[i] != '\0'; i++) {
	if (types[i] == 's')
	    bindString(env, st, i + 1, va_arg(ap, jstring));
	else if (types[i] == 'i')
	    sqlite3_bind_int(st, i + 1, va_arg(ap, int));
	else
	    sqlite3_bind_int64(st, i + 1, va_arg(ap, jlong));
    }
    va_end(ap);
    return st;
}

/* Runs a statement that gives no rows; SQLITE_DONE when it succeeded. */
static int run(sqlite3_stmt *st)
{
    int rc = st == NULL ? SQLITE_ERROR : sqlite3_step(st);

    sqlite3_finalize(st);
    return rc;
}

/* The first column of the first row as an int; -1 when there is no row, or on error. */
static int firstInt(sqlite3_stmt *st)
{
    int v = -1;

    if (st != NULL && sqlite3_step(st) == SQLITE_ROW)
	v = sqlite3_column_int(st, 0);
    sqlite3_finalize(st);
    return v;
}

JNIEXPORT jstring JNICALL Java_auth_admin_AdminImpl_getUTAdminConfigFile(JNIEnv *env, jobject self)
{
    const char *file = getenv("UTADMIN_CONF");

    return (*env)->NewStringUTF(env, file != NULL ? file : "/etc/utadmin.conf");
}

/* Reads the name=value lines of the configuration file and opens the database that dsn names. */
JNIEXPORT jboolean JNICALL Java_auth_admin_AdminImpl_openConnection(JNIEnv *env, jobject self, jstring file)
{
    char line[4096], dsn[4096] = "";
    const char *name;
    FILE *f;

    if (file == NULL || (name = (*env)->GetStringUTFChars(env, file, NULL)) == NULL)
	return JNI_FALSE;
    f = fopen(name, "r");
    (*env)->ReleaseStringUTFChars(env, file, name);
    if (f == NULL)
	return JNI_FALSE;
    while (fgets(line, sizeof line, f) != NULL) {
	line[strcspn(line, "\r\n")] = '\0';
	if (strncmp(line, "dsn=", 4) == 0)
	    strcpy(dsn, line + 4);
    }
    fclose(f);
    if (dsn[0] == '\0' || sqlite3_open(dsn, &db) != SQLITE_OK
	|| sqlite3_exec(db, schema, NULL, NULL, NULL) != SQLITE_OK) {
	sqlite3_close(db);
	db = NULL;
	return JNI_FALSE;
    }
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_auth_admin_AdminImpl_closeConnection(JNIEnv *env, jobject self)
{
    sqlite3_close(db);
    db = NULL;
}

JNIEXPORT jint JNICALL Java_auth_admin_AdminImpl_desktopExists(JNIEnv *env, jobject self, jstring desktopID)
{
    return firstInt(prepare(env, "SELECT COUNT(*) > 0 FROM desktops WHERE id = ?", "s", desktopID));
}
