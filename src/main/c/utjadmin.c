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

/* Admin's result codes */
#define SUCCESS    0
#define ERROR     -1
#define NO_CHANGE -2
#define NOTFOUND  -4
#define INVARGS   -6
#define EXISTS    -7
#define DTUINUSE  -8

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

/* Makes a Java object of the current row of a statement. */
typedef jobject (*RowFunction)(JNIEnv *env, sqlite3_stmt *st);

/* The text of column i as a Java string; null for SQL NULL. */
static jstring column(JNIEnv *env, sqlite3_stmt *st, int i)
{
    const unsigned char *text = sqlite3_column_text(st, i);

    return text == NULL ? NULL : (*env)->NewStringUTF(env, (const char *) text);
}

static jobject stringRow(JNIEnv *env, sqlite3_stmt *st)
{
    return column(env, st, 0);
}

/* What fn makes of the first row; null when there is no row, or on error. */
static jobject first(JNIEnv *env, sqlite3_stmt *st, RowFunction fn)
{
    jobject o = NULL;

    if (st != NULL && sqlite3_step(st) == SQLITE_ROW)
	o = fn(env, st);
    sqlite3_finalize(st);
    return o;
}

/* What fn makes of every row, as an array of the class named; null on error. */
static jobjectArray all(JNIEnv *env, sqlite3_stmt *st, const char *className, RowFunction fn)
{
    jobject *items = NULL, *grown;
    jobjectArray array = NULL;
    int n = 0, rc, i;

    if (st == NULL)
	return NULL;
    while ((rc = sqlite3_step(st)) == SQLITE_ROW) {
	if ((grown = realloc(items, (n + 1) * sizeof *items)) == NULL)
	    break;
	items = grown;
	items[n++] = fn(env, st);
    }
    if (rc == SQLITE_DONE
	&& (array = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, className), NULL)) != NULL)
	for (i = 0; i < n; i++)
	    (*env)->SetObjectArrayElement(env, array, i, items[i]);
    free(items);
    sqlite3_finalize(st);
    return array;
}

/*
 * A new object of the class named, its fields set from the row's columns in order: one letter
 * of types each, S for a String field, I for an int field.
 */
static jobject rowObject(JNIEnv *env, sqlite3_stmt *st, const char *className, const char *types,
			 const char *const *fields)
{
    jclass cls = (*env)->FindClass(env, className);
    jobject o = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    int i;

    for (i = 0; types[i] != '\0'; i++) {
	if (types[i] == 'I')
	    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, cls, fields[i], "I"),
				sqlite3_column_int(st, i));
	else
	    (*env)->SetObjectField(env, o, (*env)->GetFieldID(env, cls, fields[i], "Ljava/lang/String;"),
				   column(env, st, i));
    }
    return o;
}

/* A time of 0 means now. */
static jlong eventTime(jlong t)
{
    return t == 0 ? (jlong) time(NULL) : t;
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

/* Stores the event, and the desktop's row as the event leaves it. */
JNIEXPORT void JNICALL Java_auth_admin_AdminImpl_desktopEvent(JNIEnv *env, jobject self, jstring model,
	jstring desktopID, jstring rawTokenID, jstring state, jstring firmwareRev, jlong t)
{
    if (run(prepare(env, "INSERT INTO desktopevents (model, desktopId, rawTokenId, state, firmwareRev, time)"
		    " VALUES (?, ?, ?, ?, ?, ?)", "sssssl",
		    model, desktopID, rawTokenID, state, firmwareRev, eventTime(t))) == SQLITE_DONE)
	run(prepare(env, "INSERT OR REPLACE INTO desktops (model, id, rawTokenId, state, firmwareRev, time)"
		    " SELECT model, desktopId, rawTokenId, state, firmwareRev, time FROM desktopevents"
		    " WHERE rowid = last_insert_rowid()", ""));
}

static const char *const userFields[] = {
    "id", "name", "otherInfo", "createTime", "status", "lastDesktop", "lastTime", "misc1", "misc2"
};
#define SELECT_USERS "SELECT id, name, otherInfo, createTime, status, lastDesktop, lastTime, misc1, misc2 FROM users"

static jobject userRow(JNIEnv *env, sqlite3_stmt *st)
{
    jobject user = rowObject(env, st, "auth/admin/User", "SSSIISISS", userFields);
    jobjectArray tokens = all(env, prepare(env, "SELECT id FROM logicaltokens WHERE userId = ? ORDER BY rowid",
					   "s", column(env, st, 0)), "java/lang/String", stringRow);

    (*env)->SetObjectField(env, user, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, user),
			   "logicalTokenIDs", "[Ljava/lang/String;"), tokens);
    return user;
}

JNIEXPORT jobject JNICALL Java_auth_admin_AdminImpl_getUser(JNIEnv *env, jobject self, jstring userID)
{
    return first(env, prepare(env, SELECT_USERS " WHERE id = ?", "s", userID), userRow);
}

JNIEXPORT jobjectArray JNICALL Java_auth_admin_AdminImpl_getUstatus(JNIEnv *env, jobject self)
{
    return all(env, prepare(env, SELECT_USERS " ORDER BY id", ""), "auth/admin/User", userRow);
}

JNIEXPORT jint JNICALL Java_auth_admin_AdminImpl_userExists(JNIEnv *env, jobject self, jstring userID)
{
    return firstInt(prepare(env, "SELECT COUNT(*) > 0 FROM users WHERE id = ?", "s", userID));
}

JNIEXPORT jstring JNICALL Java_auth_admin_AdminImpl_rawTokenIDtoUserID(JNIEnv *env, jobject self, jstring rawTokenID)
{
    return first(env, prepare(env, "SELECT userId FROM rawtokens WHERE id = ?", "s", rawTokenID), stringRow);
}

JNIEXPORT jint JNICALL Java_auth_admin_AdminImpl_rawTokenExists(JNIEnv *env, jobject self, jstring rawTokenID)
{
    return firstInt(prepare(env, "SELECT COUNT(*) > 0 FROM rawtokens WHERE id = ?", "s", rawTokenID));
}

/* Creates a user with the ID that the database assigns and registers the raw token to it. */
JNIEXPORT jstring JNICALL Java_auth_admin_AdminImpl_addSimpleUser2(JNIEnv *env, jobject self, jstring rawTokenID,
	jstring userName, jint status, jstring otherInfo, jstring misc)
{
    if (Java_auth_admin_AdminImpl_rawTokenExists(env, self, rawTokenID) != 0
	|| run(prepare(env, "INSERT INTO users (name, status, otherInfo, misc1, createTime) VALUES (?, ?, ?, ?, ?)",
		       "sissl", userName, status, otherInfo, misc, eventTime(0))) != SQLITE_DONE
	|| run(prepare(env, "INSERT INTO rawtokens (id, userId) VALUES (?, last_insert_rowid())",
		       "s", rawTokenID)) != SQLITE_DONE)
	return NULL;
    return Java_auth_admin_AdminImpl_rawTokenIDtoUserID(env, self, rawTokenID);
}

/* Stores the event; the user's last desktop is the one that holds the raw token. */
JNIEXPORT void JNICALL Java_auth_admin_AdminImpl_userEvent(JNIEnv *env, jobject self, jstring userID,
	jstring rawTokenID, jstring state, jint ldapaccessRS, jstring nscdDbName, jlong t)
{
    t = eventTime(t);
    if (run(prepare(env, "INSERT INTO userevents (userId, rawTokenId, state, ldapaccessRS, nscdDbName, time)"
		    " VALUES (?, ?, ?, ?, ?, ?)", "sssisl",
		    userID, rawTokenID, state, ldapaccessRS, nscdDbName, t)) == SQLITE_DONE)
	run(prepare(env, "UPDATE users SET lastTime = ?3, lastDesktop ="
		    " (SELECT id FROM desktops WHERE rawTokenId = ?2 ORDER BY time DESC LIMIT 1) WHERE id = ?1",
		    "ssl", userID, rawTokenID, t));
}

/* Stores the logical token as the raw token user's and maps the raw token to it. */
JNIEXPORT jint JNICALL Java_auth_admin_AdminImpl_addSimpleLogicalToken(JNIEnv *env, jobject self,
	jstring rawTokenID, jstring logicalTokenID)
{
    /* 1 when the mapping is there already, 0 when not, -1 for an unknown raw token */
    int mapped = firstInt(prepare(env, "SELECT logicalTokenId IS ?2 FROM rawtokens WHERE id = ?1",
				  "ss", rawTokenID, logicalTokenID));

    if (mapped != 0)
	return mapped == 1 ? NO_CHANGE : ERROR;
    if (run(prepare(env, "INSERT OR REPLACE INTO logicaltokens (id, userId) SELECT ?2, userId FROM rawtokens"
		    " WHERE id = ?1", "ss", rawTokenID, logicalTokenID)) != SQLITE_DONE
	|| run(prepare(env, "UPDATE rawtokens SET logicalTokenId = ?2 WHERE id = ?1",
		       "ss", rawTokenID, logicalTokenID)) != SQLITE_DONE)
	return ERROR;
    return SUCCESS;
}

static const char *const rawTokenFields[] = { "id", "logicalTokenId", "userId" };

static jobject rawTokenRow(JNIEnv *env, sqlite3_stmt *st)
{
    return rowObject(env, st, "auth/sdk/RawToken", "SSS", rawTokenFields);
}

JNIEXPORT jobject JNICALL Java_auth_admin_AdminImpl_getRawToken(JNIEnv *env, jobject self, jstring rawTokenID)
{
    return first(env, prepare(env, "SELECT id, logicalTokenId, userId FROM rawtokens WHERE id = ?",
			      "s", rawTokenID), rawTokenRow);
}

static const char *const logicalTokenFields[] = { "id", "userId" };

static jobject logicalTokenRow(JNIEnv *env, sqlite3_stmt *st)
{
    return rowObject(env, st, "auth/sdk/LogicalToken", "SS", logicalTokenFields);
}

JNIEXPORT jobject JNICALL Java_auth_admin_AdminImpl_getLogicalToken(JNIEnv *env, jobject self, jstring logicalTokenID)
{
    return first(env, prepare(env, "SELECT id, userId FROM logicaltokens WHERE id = ?", "s", logicalTokenID),
		 logicalTokenRow);
}

JNIEXPORT jint JNICALL Java_auth_admin_AdminImpl_logicalTokenExists(JNIEnv *env, jobject self, jstring logicalTokenID)
{
    return firstInt(prepare(env, "SELECT COUNT(*) > 0 FROM logicaltokens WHERE id = ?", "s", logicalTokenID));
}

JNIEXPORT jstring JNICALL Java_auth_admin_AdminImpl_rawTokenIDtoLogicalTokenID(JNIEnv *env, jobject self,
	jstring rawTokenID)
{
    return first(env, prepare(env, "SELECT logicalTokenId FROM rawtokens WHERE id = ?", "s", rawTokenID), stringRow);
}

JNIEXPORT jstring JNICALL Java_auth_admin_AdminImpl_logicalTokenIDtoUserID(JNIEnv *env, jobject self,
	jstring logicalTokenID)
{
    return first(env, prepare(env, "SELECT userId FROM logicaltokens WHERE id = ?", "s", logicalTokenID), stringRow);
}

/* The element i of a String[], a local reference. */
static jstring element(JNIEnv *env, jobjectArray array, int i)
{
    return (jstring) (*env)->GetObjectArrayElement(env, array, i);
}

/* Stores a multihead group; its CIDs keep their order. */
JNIEXPORT jint JNICALL Java_auth_admin_AdminImpl_addDtuGrp(JNIEnv *env, jobject self, jstring groupID,
	jstring type, jstring privateData, jint primaryIdx, jint nDtus, jobjectArray dtuCIDs, jint flags)
{
    jlong row;
    int i, n;

    if (dtuCIDs == NULL || nDtus != (*env)->GetArrayLength(env, dtuCIDs) || primaryIdx < 0 || primaryIdx >= nDtus)
	return INVARGS;
    if ((n = firstInt(prepare(env, "SELECT COUNT(*) FROM dtugroups WHERE groupId = ? AND type = ?",
			      "ss", groupID, type))) != 0)
	return n < 0 ? ERROR : EXISTS;
    for (i = 0; i < nDtus; i++)
	if ((n = firstInt(prepare(env, "SELECT COUNT(*) FROM dtugroupcids JOIN dtugroups ON dtugroups.id = groupRow"
				  " WHERE type = ? AND cid = ?", "ss", type, element(env, dtuCIDs, i)))) != 0)
	    return n < 0 ? ERROR : DTUINUSE;
    if (run(prepare(env, "INSERT INTO dtugroups (groupId, type, privateData, primaryIdx, flags) VALUES (?, ?, ?, ?, ?)",
		    "sssii", groupID, type, privateData, primaryIdx, flags)) != SQLITE_DONE)
	return ERROR;
    row = sqlite3_last_insert_rowid(db);
    for (i = 0; i < nDtus; i++)
	if (run(prepare(env, "INSERT INTO dtugroupcids (groupRow, idx, cid) VALUES (?, ?, ?)",
			"lis", row, i, element(env, dtuCIDs, i))) != SQLITE_DONE)
	    return ERROR;
    return SUCCESS;
}

#define SELECT_GROUPS "SELECT id, groupId, type, privateData, primaryIdx FROM dtugroups"
#define GROUPS_OF_CID " WHERE type = ?2 AND id IN (SELECT groupRow FROM dtugroupcids WHERE cid = ?1)"

static jobject groupRow(JNIEnv *env, sqlite3_stmt *st)
{
    jclass cls = (*env)->FindClass(env, "auth/admin/UTDtuGroup");
    jobjectArray cids = all(env, prepare(env, "SELECT cid FROM dtugroupcids WHERE groupRow = ? ORDER BY idx",
					 "l", (jlong) sqlite3_column_int64(st, 0)), "java/lang/String", stringRow);

    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>",
			     "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;II[Ljava/lang/String;)V"),
			     column(env, st, 1), column(env, st, 2), column(env, st, 3), sqlite3_column_int(st, 4),
			     cids == NULL ? 0 : (*env)->GetArrayLength(env, cids), cids);
}

/* The groups that the statement selects; null when there are none. */
static jobjectArray groups(JNIEnv *env, sqlite3_stmt *st)
{
    jobjectArray array = all(env, st, "auth/admin/UTDtuGroup", groupRow);

    return array == NULL || (*env)->GetArrayLength(env, array) == 0 ? NULL : array;
}

JNIEXPORT jobjectArray JNICALL Java_auth_admin_AdminImpl_getDtuGrpByDtuGID(JNIEnv *env, jobject self,
	jstring groupID, jstring type)
{
    return groups(env, prepare(env, SELECT_GROUPS " WHERE groupId = ? AND type = ? ORDER BY id", "ss", groupID, type));
}

JNIEXPORT jobjectArray JNICALL Java_auth_admin_AdminImpl_getDtuGrpByDtuCID(JNIEnv *env, jobject self,
	jstring dtuCID, jstring type)
{
    return groups(env, prepare(env, SELECT_GROUPS GROUPS_OF_CID " ORDER BY id", "ss", dtuCID, type));
}

JNIEXPORT jstring JNICALL Java_auth_admin_AdminImpl_getDtuGrpPrimByDtuCID(JNIEnv *env, jobject self,
	jstring dtuCID, jstring type)
{
    return first(env, prepare(env, "SELECT cid FROM dtugroupcids WHERE (groupRow, idx) IN"
			      " (SELECT id, primaryIdx FROM dtugroups" GROUPS_OF_CID ")", "ss", dtuCID, type), stringRow);
}

#define FIRST_GROUP "(SELECT id FROM dtugroups WHERE groupId = ?1 AND type = ?2 ORDER BY id LIMIT 1)"

/* Deletes the first group found with that ID and type. */
JNIEXPORT jint JNICALL Java_auth_admin_AdminImpl_delDtuGrpByDtuGID(JNIEnv *env, jobject self,
	jstring groupID, jstring type)
{
    if (run(prepare(env, "DELETE FROM dtugroupcids WHERE groupRow = " FIRST_GROUP, "ss", groupID, type)) != SQLITE_DONE
	|| run(prepare(env, "DELETE FROM dtugroups WHERE id = " FIRST_GROUP, "ss", groupID, type)) != SQLITE_DONE)
	return ERROR;
    return sqlite3_changes(db) == 1 ? SUCCESS : NOTFOUND;
}

/* Stores the cluster group with these nodes in place of earlier ones and steps its generation. */
JNIEXPORT jint JNICALL Java_auth_admin_AdminImpl_syncGroup(JNIEnv *env, jobject self, jstring groupName,
	jobjectArray nodes)
{
    int i;

    if (run(prepare(env, "INSERT INTO clustergroups (name, generation) VALUES (?, 1)"
		    " ON CONFLICT (name) DO UPDATE SET generation = generation + 1", "s", groupName)) != SQLITE_DONE
	|| run(prepare(env, "DELETE FROM clusternodes WHERE groupName = ?", "s", groupName)) != SQLITE_DONE)
	return ERROR;
    for (i = 0; nodes != NULL && i < (*env)->GetArrayLength(env, nodes); i++)
	if (run(prepare(env, "INSERT INTO clusternodes (groupName, node) VALUES (?, ?)",
			"ss", groupName, element(env, nodes, i))) != SQLITE_DONE)
	    return ERROR;
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_auth_admin_AdminImpl_incGeneration(JNIEnv *env, jobject self, jstring groupName)
{
    if (run(prepare(env, "UPDATE clustergroups SET generation = generation + 1 WHERE name = ?",
		    "s", groupName)) != SQLITE_DONE)
	return ERROR;
    return sqlite3_changes(db) == 1 ? SUCCESS : ERROR;
}

JNIEXPORT jint JNICALL Java_auth_admin_AdminImpl_getGeneration(JNIEnv *env, jobject self, jstring groupName)
{
    return firstInt(prepare(env, "SELECT generation FROM clustergroups WHERE name = ?", "s", groupName));
}

JNIEXPORT jboolean JNICALL Java_auth_admin_AdminImpl_isGenerationValid(JNIEnv *env, jobject self,
	jstring groupName, jint generation)
{
    return firstInt(prepare(env, "SELECT COUNT(*) FROM clustergroups WHERE name = ? AND generation = ?",
			    "si", groupName, generation)) == 1;
}

/* True when the name is neither null nor empty, and the list is null or holds it. */
JNIEXPORT jboolean JNICALL Java_auth_admin_AdminImpl_isValidGroupName(JNIEnv *env, jobject self, jstring name,
	jobjectArray list)
{
    jmethodID equals = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/String"), "equals",
					   "(Ljava/lang/Object;)Z");
    int i;

    if (name == NULL || (*env)->GetStringLength(env, name) == 0)
	return JNI_FALSE;
    if (list == NULL)
	return JNI_TRUE;
    for (i = 0; i < (*env)->GetArrayLength(env, list); i++)
	if ((*env)->CallBooleanMethod(env, name, equals, element(env, list, i)))
	    return JNI_TRUE;
    return JNI_FALSE;
}

static const char *const configFileFields[] = { "name", "contents" };

static jobject configFileRow(JNIEnv *env, sqlite3_stmt *st)
{
    return rowObject(env, st, "auth/admin/SmartCardConfigFile", "SS", configFileFields);
}

JNIEXPORT jobjectArray JNICALL Java_auth_admin_AdminImpl_getConfigFiles(JNIEnv *env, jobject self)
{
    return all(env, prepare(env, "SELECT name, contents FROM smartcardconfig ORDER BY rowid", ""),
	       "auth/admin/SmartCardConfigFile", configFileRow);
}

JNIEXPORT jstring JNICALL Java_auth_admin_AdminImpl_getProbeOrderTimestamp(JNIEnv *env, jobject self)
{
    return first(env, prepare(env, "SELECT timestamp FROM probeorder", ""), stringRow);
}

/* The hosts of the guards of that type, of all guards for null. */
JNIEXPORT jobjectArray JNICALL Java_auth_admin_AdminImpl_getTrustedGMHosts(JNIEnv *env, jobject self,
	jstring guardType)
{
    return all(env, prepare(env, "SELECT host FROM guards WHERE ?1 IS NULL OR type = ?1 ORDER BY rowid",
			    "s", guardType), "java/lang/String", stringRow);
}

/* Sets UTPolicyAttributes from the stored multihead policy; none stored is false. */
JNIEXPORT void JNICALL Java_auth_admin_AdminImpl_getPolicyAttributes(JNIEnv *env, jobject self)
{
    jclass cls = (*env)->FindClass(env, "auth/admin/UTPolicyAttributes");

    (*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "setMultiheadEnabled", "(Z)V"),
				 firstInt(prepare(env, "SELECT multihead FROM policy", "")) > 0);
}

/* Every column of the row, as strings. */
static jobject columnsRow(JNIEnv *env, sqlite3_stmt *st)
{
    int i, n = sqlite3_column_count(st);
    jobjectArray array = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);

    for (i = 0; array != NULL && i < n; i++)
	(*env)->SetObjectArrayElement(env, array, i, column(env, st, i));
    return array;
}

JNIEXPORT jobjectArray JNICALL Java_auth_admin_AdminImpl_getCryptoEntByTokenID(JNIEnv *env, jobject self,
	jstring tokenID)
{
    return first(env, prepare(env, "SELECT * FROM cryptoency WHERE tokenId = ?", "s", tokenID), columnsRow);
}
