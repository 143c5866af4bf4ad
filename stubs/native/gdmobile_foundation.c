/* Stand-in for the native core library gdmobile_foundation (and the gd_platform library inside it):
 * a plain C library that exports the functions the generated JNA bindings in com/ixsatix/rustlib
 * call, with the contract version and API checksums the bindings check. State the app hands in and
 * reads back (key-value storage, config, locale, web offline config, wind UTM, migration flag) is
 * kept for real, the storage also in a file under the config's base files dir. The HTTP client sends
 * each request to plain http:// servers for real (https is refused); OSS uploads and downloads go over it
 * as tasks, and the XMP module writes and reads a property in a JPEG's or PNG's XMP packet. Sign-in, pay, web
 * API, AB data, wind upload and AIGC are plain: not signed in (so the permission list is
 * empty and every code disallowed), unpaid, no network, an error where the bindings expect one. Media
 * capture checks URLs against the allowed hosts and plans progressive, HLS and DASH captures for real.
 * Values cross in the bindings' serialized form: big-endian, strings as an i32 length and UTF-8
 * bytes, optionals as a 0/1 tag, enums and error variants as a 1-based i32. */
#define _GNU_SOURCE
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>
#include <stdio.h>
#include <ctype.h>
#include <strings.h>
#include <arpa/inet.h>
#include <netdb.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define EXPORT __attribute__((visibility("default")))

typedef struct { int64_t capacity; int64_t len; uint8_t *data; } RustBuffer;
typedef struct { int32_t len; const uint8_t *data; } ForeignBytes;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef void (*ContinuationCallback)(int64_t data, int8_t poll_result);

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* ---- buffers ---- */
static RustBuffer rb_alloc(int64_t size) {
    RustBuffer b;
    b.capacity = size;
    b.len = size;
    b.data = calloc(1, size > 0 ? (size_t)size : 1);
    return b;
}

static void rb_free(RustBuffer b) {
    free(b.data);
}

typedef struct { uint8_t *p; int64_t len, cap; } W;

static void w_bytes(W *w, const void *src, int64_t n) {
    if (w->len + n > w->cap) {
        w->cap = (w->len + n) * 2 + 16;
        w->p = realloc(w->p, (size_t)w->cap);
    }
    memcpy(w->p + w->len, src, (size_t)n);
    w->len += n;
}
static void w_i8(W *w, int8_t v) { w_bytes(w, &v, 1); }
static void w_i16(W *w, int16_t v) { uint8_t b[2] = { (uint8_t)(v >> 8), (uint8_t)v }; w_bytes(w, b, 2); }
static void w_i32(W *w, int32_t v) {
    uint8_t b[4] = { (uint8_t)(v >> 24), (uint8_t)(v >> 16), (uint8_t)(v >> 8), (uint8_t)v };
    w_bytes(w, b, 4);
}
static void w_str(W *w, const char *s) { int32_t n = (int32_t)strlen(s); w_i32(w, n); w_bytes(w, s, n); }
static void w_opt_str(W *w, const char *s) { if (s) { w_i8(w, 1); w_str(w, s); } else { w_i8(w, 0); } }

static RustBuffer w_done(W *w) {
    RustBuffer b;
    b.capacity = w->cap;
    b.len = w->len;
    b.data = w->p ? w->p : calloc(1, 1);
    return b;
}

/* A String argument or result crosses as its bare UTF-8 bytes. */
static char *rb_cstr(RustBuffer b) {
    char *s = malloc((size_t)b.len + 1);
    if (b.len > 0) memcpy(s, b.data, (size_t)b.len);
    s[b.len] = 0;
    return s;
}
static RustBuffer raw_str(const char *s) {
    int64_t n = (int64_t)strlen(s);
    RustBuffer b = rb_alloc(n);
    memcpy(b.data, s, (size_t)n);
    return b;
}

typedef struct { const uint8_t *p; int64_t len, pos; } R;
static int32_t r_i32(R *r) {
    if (r->pos + 4 > r->len) return 0;
    const uint8_t *q = r->p + r->pos;
    r->pos += 4;
    return (int32_t)(((uint32_t)q[0] << 24) | ((uint32_t)q[1] << 16) | ((uint32_t)q[2] << 8) | q[3]);
}
static char *r_str(R *r) {
    int32_t n = r_i32(r);
    if (n < 0 || r->pos + n > r->len) n = 0;
    char *s = malloc((size_t)n + 1);
    memcpy(s, r->p + r->pos, (size_t)n);
    s[n] = 0;
    r->pos += n;
    return s;
}

/* ---- call status ---- */
/* An expected error: the variant's 1-based tag and its message. */
static void set_error(RustCallStatus *st, int32_t variant, const char *msg) {
    W w = {0};
    w_i32(&w, variant);
    if (msg) w_str(&w, msg);
    st->code = 1;
    st->error_buf = w_done(&w);
}
/* An unexpected error, carried as a bare message. */
static void set_panic(RustCallStatus *st, const char *msg) {
    st->code = 2;
    st->error_buf = raw_str(msg);
}

/* ---- results ---- */
static RustBuffer opt_none(void) { W w = {0}; w_i8(&w, 0); return w_done(&w); }
static RustBuffer opt_str(const char *s) { W w = {0}; w_opt_str(&w, s); return w_done(&w); }
static RustBuffer empty_list(void) { W w = {0}; w_i32(&w, 0); return w_done(&w); }

/* GdAccountResponseModel(isSuccess, errorMessage?, errorCode, content?) */
static RustBuffer account_response(int ok, const char *message, int32_t code) {
    W w = {0};
    w_i8(&w, ok ? 1 : 0);
    w_opt_str(&w, message);
    w_i32(&w, code);
    w_opt_str(&w, NULL);
    return w_done(&w);
}
static RustBuffer account_refused(void) { return account_response(0, "not signed in", -1); }

/* GdAbTestResponseModel(isSuccess, errorCode, errorMessage?) */
static RustBuffer ab_response(int ok, const char *message) {
    W w = {0};
    w_i8(&w, ok ? 1 : 0);
    w_i32(&w, ok ? 0 : -1);
    w_opt_str(&w, message);
    return w_done(&w);
}

/* GdResponseModel(isSuccess, status: u16, headers: map, content?, errorMessage?, errorCode) */
static RustBuffer http_failure(const char *message) {
    W w = {0};
    w_i8(&w, 0);
    w_i16(&w, 0);
    w_i32(&w, 0);
    w_opt_str(&w, NULL);
    w_opt_str(&w, message);
    w_i32(&w, -1);
    return w_done(&w);
}

/* GdPermissionResponseModel(isSuccess, errorMessage?, errorCode) */
static RustBuffer permission_response(int ok, const char *message) {
    W w = {0};
    w_i8(&w, ok ? 1 : 0);
    w_opt_str(&w, message);
    w_i32(&w, ok ? 0 : -1);
    return w_done(&w);
}

/* ---- objects: one live instance per type is enough for the stand-in ---- */
static uint8_t handles[16];
#define HANDLE(i) ((void *)&handles[i])

/* ---- key-value storage: (share, module, key) -> type tag + serialized value ---- */
typedef struct Entry { int8_t share; char *module, *key; int type; uint8_t *value; int64_t len; struct Entry *next; } Entry;
static Entry *entries;

static Entry **find_entry(int8_t share, const char *module, const char *key) {
    Entry **e = &entries;
    for (; *e; e = &(*e)->next) {
        if ((*e)->share == share && !strcmp((*e)->module, module) && !strcmp((*e)->key, key)) break;
    }
    return e;
}

/* Once the config names the base files dir, the store is kept in a file there and read back after a
 * restart: per entry the scope byte, module, key, type and value, each with an i32 length. */
static char *store_path;

static void store_save_locked(void) {
    if (!store_path) return;
    W w = {0};
    for (Entry *e = entries; e; e = e->next) {
        w_i8(&w, e->share);
        w_str(&w, e->module);
        w_str(&w, e->key);
        w_i32(&w, e->type);
        w_i32(&w, (int32_t)e->len);
        w_bytes(&w, e->value, e->len);
    }
    FILE *f = fopen(store_path, "wb");
    if (f) {
        if (w.len > 0) fwrite(w.p, 1, (size_t)w.len, f);
        fclose(f);
    }
    free(w.p);
}

/* Reads the file's entries in; a key already written in this run keeps its newer value. */
static void store_load_locked(void) {
    FILE *f = fopen(store_path, "rb");
    if (!f) return;
    W w = {0};
    uint8_t chunk[4096];
    size_t n;
    while ((n = fread(chunk, 1, sizeof chunk, f)) > 0) w_bytes(&w, chunk, (int64_t)n);
    fclose(f);
    R r = { w.p, w.len, 0 };
    while (r.pos < r.len) {
        int8_t share = (int8_t)r.p[r.pos++];
        char *module = r_str(&r), *key = r_str(&r);
        int type = r_i32(&r);
        int32_t len = r_i32(&r);
        if (len < 0 || r.pos + len > r.len) { free(module); free(key); break; }
        Entry **slot = find_entry(share, module, key);
        if (*slot) {
            free(module);
            free(key);
        } else {
            Entry *e = calloc(1, sizeof(Entry));
            e->share = share;
            e->module = module;
            e->key = key;
            e->type = type;
            e->value = malloc((size_t)len + 1);
            memcpy(e->value, r.p + r.pos, (size_t)len);
            e->len = len;
            *slot = e;
        }
        r.pos += len;
    }
    free(w.p);
}

static void store_put(int8_t share, RustBuffer module, RustBuffer key, int type, const uint8_t *value, int64_t len) {
    char *m = rb_cstr(module), *k = rb_cstr(key);
    pthread_mutex_lock(&lock);
    Entry **slot = find_entry(share, m, k);
    Entry *e = *slot;
    if (!e) {
        e = calloc(1, sizeof(Entry));
        e->share = share;
        e->module = m;
        e->key = k;
        *slot = e;
    } else {
        free(m);
        free(k);
        free(e->value);
    }
    e->type = type;
    e->value = malloc((size_t)len + 1);
    memcpy(e->value, value, (size_t)len);
    e->len = len;
    store_save_locked();
    pthread_mutex_unlock(&lock);
    rb_free(module);
    rb_free(key);
}

/* Reads back an optional: the tag 1 and the stored value, or 0 when the key holds no value of this type. */
static RustBuffer store_get(int8_t share, RustBuffer module, RustBuffer key, int type) {
    char *m = rb_cstr(module), *k = rb_cstr(key);
    W w = {0};
    pthread_mutex_lock(&lock);
    Entry *e = *find_entry(share, m, k);
    if (e && e->type == type) {
        w_i8(&w, 1);
        w_bytes(&w, e->value, e->len);
    } else {
        w_i8(&w, 0);
    }
    pthread_mutex_unlock(&lock);
    free(m);
    free(k);
    rb_free(module);
    rb_free(key);
    return w_done(&w);
}

static void store_put_buffer(int8_t share, RustBuffer module, RustBuffer key, int type, RustBuffer value) {
    store_put(share, module, key, type, value.data, value.len);
    rb_free(value);
}

/* Removes one key, or with key NULL every key of the module. */
static int store_remove(int8_t share, RustBuffer module, RustBuffer *key) {
    char *m = rb_cstr(module), *k = key ? rb_cstr(*key) : NULL;
    int removed = 0;
    pthread_mutex_lock(&lock);
    for (Entry **e = &entries; *e;) {
        Entry *c = *e;
        if (c->share == share && !strcmp(c->module, m) && (!k || !strcmp(c->key, k))) {
            *e = c->next;
            free(c->module);
            free(c->key);
            free(c->value);
            free(c);
            removed++;
        } else {
            e = &c->next;
        }
    }
    if (removed) store_save_locked();
    pthread_mutex_unlock(&lock);
    free(m);
    free(k);
    rb_free(module);
    if (key) rb_free(*key);
    return removed;
}

static int store_contains(int8_t share, RustBuffer module, RustBuffer key) {
    char *m = rb_cstr(module), *k = rb_cstr(key);
    pthread_mutex_lock(&lock);
    int found = *find_entry(share, m, k) != NULL;
    pthread_mutex_unlock(&lock);
    free(m);
    free(k);
    rb_free(module);
    rb_free(key);
    return found;
}

enum { T_BOOL = 1, T_F64, T_I32, T_STRING, T_MODEL, T_VEC_BOOL, T_VEC_F64, T_VEC_I32, T_VEC_STRING, T_VEC_MODEL };

static void be_bytes(uint8_t *out, uint64_t v, int n) {
    for (int i = n - 1; i >= 0; i--) { out[i] = (uint8_t)v; v >>= 8; }
}

/* ---- other kept state ---- */
static char *locale_tag;          /* e.g. "zh-CN" */
static char *web_offline_version; /* defaultPackageVersion of the web offline config */
static char *web_offline_path;    /* defaultPackagePath of the web offline config */
static char *api_host;            /* the config's apiHost, where uploads ask for their token */
static RustBuffer wind_utm;       /* serialized Map<String, String> */
static int wind_ready;
static int64_t wind_pending;      /* committed events not yet uploaded */
static int migration_completed;
static int64_t platform_delegate;

static void set_string(char **slot, char *value) {
    pthread_mutex_lock(&lock);
    free(*slot);
    *slot = value;
    pthread_mutex_unlock(&lock);
}

/* Splits a BCP 47 tag: the language, a 4-letter script and a 2-letter or 3-digit region. */
static char *locale_part(int which) {
    char *result = NULL;
    pthread_mutex_lock(&lock);
    const char *tag = locale_tag ? locale_tag : "en-US";
    char *copy = strdup(tag), *save = NULL;
    int index = 0;
    for (char *part = strtok_r(copy, "-_", &save); part; part = strtok_r(NULL, "-_", &save), index++) {
        size_t n = strlen(part);
        if (which == 0 && index == 0) { result = strdup(part); break; }
        if (which == 1 && index > 0 && n == 4) { result = strdup(part); break; }
        if (which == 2 && index > 0 && (n == 2 || n == 3)) { result = strdup(part); break; }
    }
    free(copy);
    pthread_mutex_unlock(&lock);
    return result;
}


/* ---- exported functions ---- */

EXPORT void uniffi_gd_platform_fn_init_callback_vtable_appdelegate(const void * vtable) {
    (void)vtable;
}

EXPORT void uniffi_gd_platform_fn_func_init(int64_t delegate, RustCallStatus * uniffi_out_err) {
    (void)uniffi_out_err;
    platform_delegate = delegate;
}

EXPORT RustBuffer ffi_gd_platform_rustbuffer_alloc(int64_t size, RustCallStatus * uniffi_out_err) {
    (void)uniffi_out_err;
    return rb_alloc(size);
}

EXPORT RustBuffer ffi_gd_platform_rustbuffer_from_bytes(ForeignBytes bytes, RustCallStatus * uniffi_out_err) {
    (void)uniffi_out_err;
    RustBuffer b = rb_alloc(bytes.len);
    if (bytes.len > 0) memcpy(b.data, bytes.data, (size_t)bytes.len);
    return b;
}

EXPORT void ffi_gd_platform_rustbuffer_free(RustBuffer buf, RustCallStatus * uniffi_out_err) {
    (void)uniffi_out_err;
    rb_free(buf);
}

EXPORT RustBuffer ffi_gd_platform_rustbuffer_reserve(RustBuffer buf, int64_t additional, RustCallStatus * uniffi_out_err) {
    (void)uniffi_out_err;
    if (buf.len + additional > buf.capacity) {
        buf.capacity = buf.len + additional;
        buf.data = realloc(buf.data, (size_t)buf.capacity + 1);
    }
    return buf;
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdabtestffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdabtestffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdabtestffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(0);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdaccountffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdaccountffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdaccountffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(1);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdaigcffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdaigcffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdaigcffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(2);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdconfigffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdconfigffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdconfigffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(3);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdhttpffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdhttpffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdhttpffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(4);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdhuabanmediacaptureffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdhuabanmediacaptureffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdhuabanmediacaptureffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(5);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdlocaleffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdlocaleffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdlocaleffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(6);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdossffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdossffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdossffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(7);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdpayffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdpayffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdpayffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(8);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdpermissionffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdpermissionffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdpermissionffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(9);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdstorageffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdstorageffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdstorageffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(10);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdwebofflineffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdwebofflineffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdwebofflineffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(11);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdwindffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdwindffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdwindffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(12);
}

EXPORT void * uniffi_gdmobile_foundation_fn_clone_gdxmpffi(void * ptr, RustCallStatus * uniffi_out_err) {
    return ptr;
}

EXPORT void uniffi_gdmobile_foundation_fn_free_gdxmpffi(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
}

EXPORT void * uniffi_gdmobile_foundation_fn_constructor_gdxmpffi_new(RustCallStatus * uniffi_out_err) {
    return HANDLE(13);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdabtestffi_get_all_ab_tags(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return empty_list();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdabtestffi_get_all_other_ab_tags(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return empty_list();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdabtestffi_get_backend_tags_for_url(void * ptr, RustBuffer path, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(path);
    return opt_none();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdabtestffi_get_variable_value(void * ptr, RustBuffer variableName, RustBuffer defaultValue, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(variableName);
    return defaultValue;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdabtestffi_init(void * ptr, RustBuffer abPlatform, RustBuffer appName, RustBuffer appKey, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(abPlatform);
    rb_free(appName);
    rb_free(appKey);
    return ab_response(1, NULL);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdabtestffi_retrieve_data_from_cache(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return ab_response(0, "no AB data cached");
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdabtestffi_set_account_info(void * ptr, RustBuffer userId, RustBuffer tenantId, int8_t isLogin, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err; (void)isLogin;
    rb_free(userId);
    rb_free(tenantId);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdabtestffi_set_needs_update_cache(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return ab_response(1, NULL);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdabtestffi_set_update_period(void * ptr, int32_t periodSeconds, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return ab_response(periodSeconds > 0, periodSeconds > 0 ? NULL : "period must be positive");
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdabtestffi_start_periodic_task(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdabtestffi_update_cache_if_needed(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return ab_response(0, "no network");
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_fetch_email_verify_code(void * ptr, RustBuffer verifyCodeType, RustBuffer email, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(verifyCodeType);
    rb_free(email);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_fetch_org_list(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_fetch_phone_binding_strategy(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_fetch_verify_code(void * ptr, RustBuffer verifyCodeType, RustBuffer areaCode, RustBuffer phone, RustBuffer graphicCode, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(verifyCodeType);
    rb_free(areaCode);
    rb_free(phone);
    rb_free(graphicCode);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_access_token(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return opt_none();
}

EXPORT int32_t uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_grade(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return 0;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_last_user_info(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return opt_none();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_apple(void * ptr, int8_t autoRegister, RustBuffer portal, RustBuffer appleClientId, RustBuffer idToken, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(portal);
    rb_free(appleClientId);
    rb_free(idToken);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_email_pwd(void * ptr, RustBuffer portal, RustBuffer email, RustBuffer password, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(portal);
    rb_free(email);
    rb_free(password);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_email_verify_code(void * ptr, int8_t autoRegister, RustBuffer portal, RustBuffer email, RustBuffer verifyCode, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(portal);
    rb_free(email);
    rb_free(verifyCode);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_facebook(void * ptr, int8_t autoRegister, RustBuffer portal, RustBuffer facebookToken, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(portal);
    rb_free(facebookToken);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_google(void * ptr, int8_t autoRegister, RustBuffer portal, RustBuffer googleToken, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(portal);
    rb_free(googleToken);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_huawei(void * ptr, int8_t autoRegister, RustBuffer portal, RustBuffer channel, RustBuffer clientId, RustBuffer code, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(portal);
    rb_free(channel);
    rb_free(clientId);
    rb_free(code);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_identifier(void * ptr, RustBuffer portal, RustBuffer identifier, int8_t isMerge, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(portal);
    rb_free(identifier);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_password(void * ptr, RustBuffer portal, RustBuffer phone, RustBuffer areaCode, RustBuffer password, RustBuffer captcha, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(portal);
    rb_free(phone);
    rb_free(areaCode);
    rb_free(password);
    rb_free(captcha);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_phone_num_verify(void * ptr, int8_t autoRegister, RustBuffer portal, RustBuffer preloginToken, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(portal);
    rb_free(preloginToken);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_qq(void * ptr, int8_t autoRegister, RustBuffer portal, RustBuffer channel, int8_t withMobileBinding, RustBuffer openId, RustBuffer unionId, RustBuffer mobile, RustBuffer mobileAreaCode, RustBuffer verifyCode, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(portal);
    rb_free(channel);
    rb_free(openId);
    rb_free(unionId);
    rb_free(mobile);
    rb_free(mobileAreaCode);
    rb_free(verifyCode);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_verify_code(void * ptr, int8_t autoRegister, RustBuffer portal, RustBuffer phone, RustBuffer areaCode, RustBuffer verifyCode, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(portal);
    rb_free(phone);
    rb_free(areaCode);
    rb_free(verifyCode);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_merge_secret_with_wechat(void * ptr, int8_t autoRegister, RustBuffer portal, RustBuffer channel, int8_t withMobileBinding, RustBuffer openId, RustBuffer unionId, RustBuffer mobile, RustBuffer mobileAreaCode, RustBuffer verifyCode, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(portal);
    rb_free(channel);
    rb_free(openId);
    rb_free(unionId);
    rb_free(mobile);
    rb_free(mobileAreaCode);
    rb_free(verifyCode);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_login_secret(void * ptr, RustBuffer loginType, RustBuffer params, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(loginType);
    rb_free(params);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_org_id(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return opt_none();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_org_info(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return opt_none();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_raw_org_info(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return opt_none();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_raw_user_info(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return opt_none();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_ums_token(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return opt_none();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_user_id(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return opt_none();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_get_user_info(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return opt_none();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_handle_credential_error(void * ptr, int64_t code, RustBuffer detail, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(detail);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_init(void * ptr, RustBuffer deviceName, RustBuffer clientId, RustBuffer clientSecret, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(deviceName);
    rb_free(clientId);
    rb_free(clientSecret);
    return account_response(1, NULL, 0);
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_login(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return 0;
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_migration_completed(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return (int8_t)migration_completed;
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_new_user(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return 0;
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_svip(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return 0;
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_vip(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return 0;
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdaccountffi_is_vip_expired(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return 1;
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdaccountffi_logout(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdaccountffi_logout_with_reason(void * ptr, int64_t reasonCode, RustBuffer detail, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err; (void)reasonCode;
    rb_free(detail);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdaccountffi_mark_migration_completed(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    migration_completed = 1;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_migrate_from_native(void * ptr, RustBuffer umsInfoJson, RustBuffer userInfoJson, RustBuffer orgInfoJson, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(umsInfoJson);
    rb_free(userInfoJson);
    rb_free(orgInfoJson);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_org_login(void * ptr, RustBuffer loginType, RustBuffer orgId, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(loginType);
    rb_free(orgId);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_refresh_org_info(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_refresh_token(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_refresh_user_info(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_register_with_email_pwd_verify_code(void * ptr, RustBuffer email, RustBuffer password, RustBuffer verifyCode, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(email);
    rb_free(password);
    rb_free(verifyCode);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_reset_email_pwd(void * ptr, RustBuffer verifyCode, RustBuffer password, RustBuffer email, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(verifyCode);
    rb_free(password);
    rb_free(email);
    return account_refused();
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdaccountffi_reset_migration_state(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    migration_completed = 0;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_switch_org(void * ptr, RustBuffer orgId, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(orgId);
    return account_refused();
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaccountffi_verify_email_verify_code(void * ptr, RustBuffer verifyCode, RustBuffer email, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(verifyCode);
    rb_free(email);
    return account_refused();
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdaigcffi_compose_aigc(void * ptr, RustBuffer inputPath, RustBuffer outputPath, int32_t aigcType, RustBuffer aigcJson, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)aigcType;
    rb_free(inputPath);
    rb_free(outputPath);
    rb_free(aigcJson);
    set_error(uniffi_out_err, 1, "AIGC metadata is not available");
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdaigcffi_copy_metadata(void * ptr, RustBuffer srcPath, RustBuffer dstPath, RustCallStatus * uniffi_out_err) {
    (void)ptr;
    rb_free(srcPath);
    rb_free(dstPath);
    set_error(uniffi_out_err, 1, "AIGC metadata is not available");
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdaigcffi_init(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdaigcffi_read_metadata(void * ptr, RustBuffer path, RustCallStatus * uniffi_out_err) {
    (void)ptr;
    rb_free(path);
    set_error(uniffi_out_err, 1, "AIGC metadata is not available");
    return rb_alloc(0);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdaigcffi_write_metadata(void * ptr, RustBuffer path, RustBuffer metadata, RustCallStatus * uniffi_out_err) {
    (void)ptr;
    rb_free(path);
    rb_free(metadata);
    set_error(uniffi_out_err, 1, "AIGC metadata is not available");
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdconfigffi_init(void * ptr, RustBuffer config, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* GdConfig: two enums, then seven hosts and the base files dir among its strings. */
    R r = { config.data, config.len, 8 };
    for (int i = 0; i < 7; i++) {
        char *host = r_str(&r);
        if (i == 4) set_string(&api_host, host); else free(host);
    }
    char *dir = r_str(&r);
    pthread_mutex_lock(&lock);
    if (dir[0]) {
        free(store_path);
        store_path = malloc(strlen(dir) + 32);
        strcpy(store_path, dir);
        strcat(store_path, "/gdmobile_storage.kv");
        store_load_locked();
        store_save_locked();
    }
    pthread_mutex_unlock(&lock);
    free(dir);
    rb_free(config);
    return 1;
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdhttpffi_cancel_all(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdhttpffi_cancel_all_request_for_credential(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdhttpffi_create_get_method_signature(void * ptr, RustBuffer url, RustBuffer timestamp, RustBuffer appId, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(url);
    rb_free(timestamp);
    rb_free(appId);
    return raw_str("");
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdhttpffi_init(void * ptr, RustBuffer config, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(config);
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdhttpffi_init_system_proxy(void * ptr, RustBuffer configJson, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* A proxy snapshot is a JSON object. */
    int ok = configJson.len >= 2 && configJson.data[0] == '{' && configJson.data[configJson.len - 1] == '}';
    rb_free(configJson);
    return (int8_t)ok;
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdhttpffi_init_user_trusted_certificates(void * ptr, RustBuffer certificates, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* A list of base64 certificates: an i32 count, then each string. */
    R r = { certificates.data, certificates.len, 0 };
    int32_t count = r_i32(&r);
    int ok = count >= 0;
    for (int32_t i = 0; ok && i < count; i++) {
        char *c = r_str(&r);
        ok = c[0] != 0;
        free(c);
    }
    rb_free(certificates);
    return (int8_t)ok;
}

/* ---- http: the core's client, for plain http:// servers (a setting points the app's hosts at them) ---- */
static int8_t r_i8(R *r) { return r->pos < r->len ? (int8_t)r->p[r->pos++] : 0; }

/* An optional map<string,string> as "k=v" pairs: percent-encoded with sep '&' for a query, raw for
 * headers (sep unused). Returns the count read; keys and values go to the arrays (up to max). */
static int r_opt_map(R *r, char **keys, char **values, int max) {
    if (!r_i8(r)) return 0;
    int32_t n = r_i32(r), kept = 0;
    for (int32_t i = 0; i < n; i++) {
        char *k = r_str(r), *v = r_str(r);
        if (kept < max) { keys[kept] = k; values[kept] = v; kept++; } else { free(k); free(v); }
    }
    return kept;
}

static void w_url_encoded(W *w, const char *s) {
    static const char hex[] = "0123456789ABCDEF";
    for (; *s; s++) {
        unsigned char c = (unsigned char)*s;
        if (isalnum(c) || c == '-' || c == '_' || c == '.' || c == '~') {
            w_bytes(w, s, 1);
        } else {
            char e[3] = { '%', hex[c >> 4], hex[c & 15] };
            w_bytes(w, e, 3);
        }
    }
}

/* Splits an http://host[:port][/base] URL; NULL, or why it is refused. */
static const char *http_split(const char *url, char *host, char *port, const char **base) {
    if (strncasecmp(url, "http://", 7) != 0) return !strncasecmp(url, "https://", 8) ? "https is not available" : "invalid url";
    const char *h = url + 7, *slash = strchr(h, '/'), *colon = strchr(h, ':');
    size_t hl = slash ? (size_t)(slash - h) : strlen(h);
    if (colon && (!slash || colon < slash)) {
        size_t pl = (slash ? (size_t)(slash - colon) : strlen(colon)) - 1;
        snprintf(port, 8, "%.*s", (int)pl, colon + 1);
        hl = (size_t)(colon - h);
    }
    snprintf(host, 256, "%.*s", (int)hl, h);
    if (slash) *base = slash;
    return NULL;
}

/* A connected socket to host:port with the timeout (seconds) on both directions, or -1. */
static int http_connect(const char *host, const char *port, int64_t timeout) {
    struct addrinfo hints = {0}, *res = NULL;
    hints.ai_socktype = SOCK_STREAM;
    int fd = -1;
    if (getaddrinfo(host, port, &hints, &res) == 0) {
        for (struct addrinfo *a = res; a && fd < 0; a = a->ai_next) {
            fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
            if (fd < 0) continue;
            struct timeval tv = { (time_t)(timeout > 0 ? timeout : 30), 0 };
            setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
            setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
            if (connect(fd, a->ai_addr, a->ai_addrlen) != 0) { close(fd); fd = -1; }
        }
        freeaddrinfo(res);
    }
    return fd;
}

/* Joins a chunked body's chunks in place (each a hex size line, the data and CRLF); the new length. */
static int64_t http_dechunk(char *content, int64_t clen) {
    char *src = content, *dst = content, *end = content + clen;
    long size;
    while (src < end && (size = strtol(src, NULL, 16)) > 0) {
        char *data = strstr(src, "\r\n");
        if (!data || data + 2 + size > end) break;
        memmove(dst, data + 2, (size_t)size);
        dst += size;
        src = data + 2 + size + 2;
    }
    return dst - content;
}

/* Sends the whole request on a new connection and reads the answer until the server closes it. */
static RustBuffer http_request(R *r) {
    static const char *methods[] = { "GET", "POST", "PUT", "DELETE" };
    char *qk[64], *qv[64], *hk[64], *hv[64];
    char *endpoint = r_str(r);
    int32_t type = r_i32(r);
    char *path = r_str(r);
    int nq = r_opt_map(r, qk, qv, 64);
    int nh = r_opt_map(r, hk, hv, 64);
    char *json = r_i8(r) ? r_str(r) : NULL;
    char *form = r_i8(r) ? r_str(r) : NULL;
    int64_t timeout = 30;
    if (r_i8(r)) { int64_t hi = (uint32_t)r_i32(r), lo = (uint32_t)r_i32(r); timeout = (hi << 32) | lo; }
    const char *method = type >= 1 && type <= 4 ? methods[type - 1] : "GET";
    const char *body = json ? json : form;
    RustBuffer out;

    char host[256] = "", port[8] = "80";
    const char *base = "", *refused = http_split(endpoint, host, port, &base);
    if (refused) {
        out = http_failure(refused);
        goto done;
    }

    W req = {0};
    w_bytes(&req, method, (int64_t)strlen(method));
    w_bytes(&req, " ", 1);
    w_bytes(&req, base, (int64_t)strlen(base));
    w_bytes(&req, path[0] ? path : (base[0] ? "" : "/"), (int64_t)strlen(path[0] ? path : (base[0] ? "" : "/")));
    for (int i = 0; i < nq; i++) {
        w_bytes(&req, i == 0 && !strchr(path, '?') ? "?" : "&", 1);
        w_url_encoded(&req, qk[i]);
        w_bytes(&req, "=", 1);
        w_url_encoded(&req, qv[i]);
    }
    char line[512];
    snprintf(line, sizeof line, " HTTP/1.1\r\nHost: %s%s%s\r\nConnection: close\r\n", host,
             strcmp(port, "80") ? ":" : "", strcmp(port, "80") ? port : "");
    w_bytes(&req, line, (int64_t)strlen(line));
    int has_type = 0;
    for (int i = 0; i < nh; i++) {
        if (!strcasecmp(hk[i], "Content-Type")) has_type = 1;
        if (!strcasecmp(hk[i], "Content-Length") || !strcasecmp(hk[i], "Host") || !strcasecmp(hk[i], "Connection")) continue;
        w_bytes(&req, hk[i], (int64_t)strlen(hk[i]));
        w_bytes(&req, ": ", 2);
        w_bytes(&req, hv[i], (int64_t)strlen(hv[i]));
        w_bytes(&req, "\r\n", 2);
    }
    if (body) {
        if (!has_type) {
            const char *ct = json ? "Content-Type: application/json\r\n" : "Content-Type: application/x-www-form-urlencoded\r\n";
            w_bytes(&req, ct, (int64_t)strlen(ct));
        }
        snprintf(line, sizeof line, "Content-Length: %zu\r\n", strlen(body));
        w_bytes(&req, line, (int64_t)strlen(line));
    }
    w_bytes(&req, "\r\n", 2);
    if (body) w_bytes(&req, body, (int64_t)strlen(body));

    int fd = http_connect(host, port, timeout);
    if (fd < 0) {
        free(req.p);
        out = http_failure("could not connect");
        goto done;
    }
    int sent = 1;
    for (int64_t off = 0; off < req.len && sent;) {
        ssize_t n = send(fd, req.p + off, (size_t)(req.len - off), MSG_NOSIGNAL);
        if (n <= 0) sent = 0; else off += n;
    }
    free(req.p);
    W ans = {0};
    char buf[8192];
    ssize_t n;
    while (sent && (n = recv(fd, buf, sizeof buf, 0)) > 0) w_bytes(&ans, buf, n);
    close(fd);
    w_i8(&ans, 0);
    char *text = (char *)ans.p, *head_end = sent && ans.len > 1 ? strstr(text, "\r\n\r\n") : NULL;
    int status = 0;
    if (!head_end || sscanf(text, "HTTP/%*d.%*d %d", &status) != 1) {
        free(ans.p);
        out = http_failure(sent ? "invalid answer" : "could not send");
        goto done;
    }
    *head_end = 0;
    char *content = head_end + 4;
    int64_t clen = ans.len - 1 - (content - text);

    /* GdResponseModel(isSuccess, status, headers (names lower-cased), content?, errorMessage?, errorCode) */
    W w = {0}, hw = {0};
    int32_t count = 0, chunked = 0;
    char *reason = strchr(text, ' ') ? strchr(strchr(text, ' ') + 1, ' ') : NULL;
    char *eol = strstr(text, "\r\n");
    if (eol) *eol = 0;
    for (char *l = eol ? eol + 2 : NULL; l && *l;) {
        char *next = strstr(l, "\r\n");
        if (next) *next = 0;
        char *sep = strchr(l, ':');
        if (sep) {
            *sep = 0;
            for (char *c = l; *c; c++) *c = (char)tolower((unsigned char)*c);
            char *v = sep + 1;
            while (*v == ' ' || *v == '\t') v++;
            if (!strcmp(l, "transfer-encoding") && strstr(v, "chunked")) chunked = 1;
            if (!strcmp(l, "content-length") && atoll(v) < clen) clen = atoll(v);
            w_str(&hw, l);
            w_str(&hw, v);
            count++;
        }
        l = next ? next + 2 : NULL;
    }
    if (chunked) clen = http_dechunk(content, clen);
    content[clen] = 0;
    int ok = status >= 200 && status < 300;
    w_i8(&w, (int8_t)ok);
    w_i16(&w, (int16_t)status);
    w_i32(&w, count);
    w_bytes(&w, hw.p, hw.len);
    w_i8(&w, 1);
    w_i32(&w, (int32_t)clen);
    w_bytes(&w, content, clen);
    w_opt_str(&w, ok ? NULL : (reason ? reason + 1 : "HTTP error"));
    w_i32(&w, ok ? 0 : status);
    free(hw.p);
    free(ans.p);
    out = w_done(&w);
done:
    for (int i = 0; i < nq; i++) { free(qk[i]); free(qv[i]); }
    for (int i = 0; i < nh; i++) { free(hk[i]); free(hv[i]); }
    free(endpoint); free(path); free(json); free(form);
    return out;
}

/* JalroTraModel(endpoint, requestType, path, queries?, headers?, json?, form?, timeoutSecs?, ignoreCredential?) */
EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdhttpffi_request(void * ptr, RustBuffer requestModel, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    R r = { requestModel.data, requestModel.len, 0 };
    RustBuffer out = http_request(&r);
    rb_free(requestModel);
    return out;
}

/* ---- media capture policy: hosts against the allowed list, https when required, final media an
 * ISO-BMFF file under its task root with its SHA-256 ---- */
/* Whether the JSON string list holds the n bytes at s. */
static int json_list_has(const char *list, const char *s, size_t n) {
    for (const char *p = strchr(list, '"'); p; p = strchr(p + 1, '"')) {
        const char *e = strchr(p + 1, '"');
        if (!e) return 0;
        if ((size_t)(e - p - 1) == n && !strncmp(p + 1, s, n)) return 1;
        p = e;
    }
    return 0;
}
/* 2 for an https URL whose lower-cased host is in the list, 1 for such an http URL, else 0. */
static int url_allowed(const char *url, const char *hosts) {
    int scheme = !strncasecmp(url, "https://", 8) ? 2 : !strncasecmp(url, "http://", 7) ? 1 : 0;
    if (!scheme) return 0;
    const char *h = url + (scheme == 2 ? 8 : 7);
    size_t n = strcspn(h, ":/?#\""), i;
    char host[256];
    if (n == 0 || n >= sizeof host || memchr(h, '@', strcspn(h, "/?#\""))) return 0;
    for (i = 0; i < n; i++) host[i] = (char)tolower((unsigned char)h[i]);
    return json_list_has(hosts, host, n) ? scheme : 0;
}
static const uint32_t sha_k[64] = {
    0x428a2f98,0x71374491,0xb5c0fbcf,0xe9b5dba5,0x3956c25b,0x59f111f1,0x923f82a4,0xab1c5ed5,0xd807aa98,0x12835b01,0x243185be,0x550c7dc3,
    0x72be5d74,0x80deb1fe,0x9bdc06a7,0xc19bf174,0xe49b69c1,0xefbe4786,0x0fc19dc6,0x240ca1cc,0x2de92c6f,0x4a7484aa,0x5cb0a9dc,0x76f988da,
    0x983e5152,0xa831c66d,0xb00327c8,0xbf597fc7,0xc6e00bf3,0xd5a79147,0x06ca6351,0x14292967,0x27b70a85,0x2e1b2138,0x4d2c6dfc,0x53380d13,
    0x650a7354,0x766a0abb,0x81c2c92e,0x92722c85,0xa2bfe8a1,0xa81a664b,0xc24b8b70,0xc76c51a3,0xd192e819,0xd6990624,0xf40e3585,0x106aa070,
    0x19a4c116,0x1e376c08,0x2748774c,0x34b0bcb5,0x391c0cb3,0x4ed8aa4a,0x5b9cca4f,0x682e6ff3,0x748f82ee,0x78a5636f,0x84c87814,0x8cc70208,
    0x90befffa,0xa4506ceb,0xbef9a3f7,0xc67178f2 };
#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))
static void sha_block(uint32_t *h, const uint8_t *b) {
    uint32_t w[64], v[8], i;
    for (i = 0; i < 16; i++) w[i] = (uint32_t)b[4 * i] << 24 | (uint32_t)b[4 * i + 1] << 16 | (uint32_t)b[4 * i + 2] << 8 | b[4 * i + 3];
    for (i = 16; i < 64; i++)
        w[i] = w[i - 16] + (ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ (w[i - 15] >> 3)) + w[i - 7] + (ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ (w[i - 2] >> 10));
    memcpy(v, h, sizeof v);
    for (i = 0; i < 64; i++) {
        uint32_t t1 = v[7] + (ROR(v[4], 6) ^ ROR(v[4], 11) ^ ROR(v[4], 25)) + ((v[4] & v[5]) ^ (~v[4] & v[6])) + sha_k[i] + w[i];
        uint32_t t2 = (ROR(v[0], 2) ^ ROR(v[0], 13) ^ ROR(v[0], 22)) + ((v[0] & v[1]) ^ (v[0] & v[2]) ^ (v[1] & v[2]));
        memmove(v + 1, v, 7 * sizeof *v);
        v[4] += t1;
        v[0] = t1 + t2;
    }
    for (i = 0; i < 8; i++) h[i] += v[i];
}
/* The lower-case hex SHA-256 of the file into hex[65], its first 8 bytes into head; -1 if unreadable. */
static int64_t file_sha256(const char *path, char *hex, uint8_t *head) {
    uint32_t h[8] = { 0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19 };
    uint8_t b[128];
    int64_t total = 0;
    size_t n, i;
    FILE *f = fopen(path, "rb");
    if (!f) return -1;
    while ((n = fread(b, 1, 64, f)) == 64) { if (!total) memcpy(head, b, 8); sha_block(h, b); total += 64; }
    fclose(f);
    if (!total) memcpy(head, b, n < 8 ? n : 8);
    total += (int64_t)n;
    memset(b + n, 0, sizeof b - n);
    b[n] = 0x80;
    n = n < 56 ? 64 : 128;
    for (i = 0; i < 8; i++) b[n - 1 - i] = (uint8_t)(((uint64_t)total * 8) >> (8 * i));
    sha_block(h, b);
    if (n == 128) sha_block(h, b + 64);
    for (i = 0; i < 8; i++) sprintf(hex + 8 * i, "%08x", h[i]);
    return total;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_candidate_selection_plan_json(void * ptr, RustBuffer descriptorJson, RustBuffer allowedHostsJson, int8_t requireHttps, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err; (void)requireHttps;
    /* Progressive candidates go direct; encrypted, live and other candidates are rejected. */
    char *d = rb_cstr(descriptorJson), *direct = calloc(1, strlen(d) + 3), *rejected = calloc(1, strlen(d) + 3), *out;
    const char *key = "\"candidateId\":\"";
    for (char *p = strstr(d, key); p; ) {
        char *id = p + strlen(key), *end = strchr(id, '"'), *next = strstr(id, key);
        if (!end) break;
        size_t span = next ? (size_t)(next - id) : strlen(id);
        char save = id[span];
        id[span] = 0;
        int ok = !strncmp(end, "\",\"sourceType\":\"progressive\"", 28) && !strstr(end, "\"isEncrypted\":true") && !strstr(end, "\"isLive\":true");
        id[span] = save;
        char *list = ok ? direct : rejected;
        sprintf(list + strlen(list), "%s\"%.*s\"", *list ? "," : "", (int)(end - id), id);
        p = next;
    }
    out = malloc(strlen(direct) + strlen(rejected) + 128);
    sprintf(out, "{\"directCandidateIds\":[%s],\"probeCandidateIds\":[],\"transcodeCandidateIds\":[],\"rejectedCandidateIds\":[%s]}", direct, rejected);
    RustBuffer b = raw_str(out);
    free(d); free(direct); free(rejected); free(out);
    rb_free(descriptorJson);
    rb_free(allowedHostsJson);
    return b;
}

EXPORT int32_t uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_contract_version(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return 1;
}

/* ---- media capture plans: the segment URLs of an HLS media playlist or of a DASH MPD's video and audio,
 * as {"tracks":[{"initSegmentUrl":..., "segments":[...]}]}; an empty answer refuses the manifest ---- */
/* ref resolved against base (an absolute URL), malloc'd. */
static char *url_resolve(const char *base, const char *ref) {
    size_t n, scheme = strcspn(base, ":");
    const char *host = base + scheme + 3;
    char *out = malloc(strlen(base) + strlen(ref) + 2);
    if (strstr(ref, "://") && strcspn(ref, ":") < strcspn(ref, "/?#")) n = 0;
    else if (!strncmp(ref, "//", 2)) n = scheme + 1;
    else if (ref[0] == '/') n = (size_t)(host - base) + strcspn(host, "/?#");
    else {
        n = strcspn(base, "?#");
        while (n > (size_t)(host - base) && base[n - 1] != '/') n--;
        if (n == (size_t)(host - base)) { memcpy(out, base, strlen(base)); n = strlen(base); out[n++] = '/'; strcpy(out + n, ref); return out; }
    }
    memcpy(out, base, n);
    strcpy(out + n, ref);
    return out;
}
typedef struct { W w; const char *hosts; int https, ok, first; } Plan;
/* Adds ref, resolved against base, to w as a JSON string; a URL off the allowed hosts, or not https when
 * required, fails the plan. */
static void plan_url(Plan *p, W *w, const char *base, const char *ref, const char *before) {
    char *u = url_resolve(base, ref);
    if (url_allowed(u, p->hosts) < (p->https ? 2 : 1) || strpbrk(u, "\"\\ ")) p->ok = 0;
    w_bytes(w, before, (int64_t)strlen(before));
    w_bytes(w, "\"", 1);
    w_bytes(w, u, (int64_t)strlen(u));
    w_bytes(w, "\"", 1);
    free(u);
}
static RustBuffer plan_done(Plan *p) {
    w_bytes(&p->w, "", 1);
    RustBuffer b = raw_str(p->ok ? (char *)p->w.p : "");
    free(p->w.p);
    return b;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_hls_playlist_plan_json(void * ptr, RustBuffer manifest, RustBuffer manifestUrl, RustBuffer allowedHostsJson, int8_t requireHttps, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* One track: EXT-X-MAP's URI as its init segment, then the media segments in order. A master playlist,
     * an encrypted one and byte ranges are refused. */
    char *m = rb_cstr(manifest), *base = rb_cstr(manifestUrl), *hosts = rb_cstr(allowedHostsJson), *save = NULL;
    Plan p = { {0}, hosts, requireHttps, !strncmp(m, "#EXTM3U", 7), 1 };
    W segments = {0};
    w_bytes(&p.w, "{\"tracks\":[{\"initSegmentUrl\":", 29);
    char *init = NULL;
    for (char *line = strtok_r(m, "\r\n", &save); line && p.ok; line = strtok_r(NULL, "\r\n", &save)) {
        if (!strncmp(line, "#EXT-X-STREAM-INF", 17) || !strncmp(line, "#EXT-X-BYTERANGE", 16)
            || (!strncmp(line, "#EXT-X-KEY:", 11) && !strstr(line, "METHOD=NONE"))) {
            p.ok = 0;
        } else if (!strncmp(line, "#EXT-X-MAP:", 11)) {
            char *uri = strstr(line, "URI=\"");
            p.ok = uri && !strstr(line, "BYTERANGE=");
            if (p.ok) { init = uri + 5; init[strcspn(init, "\"")] = 0; }
        } else if (line[0] != '#') {
            plan_url(&p, &segments, base, line, p.first ? "" : ",");
            p.first = 0;
        }
    }
    if (init) plan_url(&p, &p.w, base, init, ""); else w_bytes(&p.w, "null", 4);
    w_bytes(&p.w, ",\"segments\":[", 13);
    if (segments.len) w_bytes(&p.w, segments.p, segments.len);
    w_bytes(&p.w, "]}]}", 4);
    p.ok = p.ok && !p.first;
    free(segments.p); free(m); free(base); free(hosts);
    rb_free(manifest);
    rb_free(manifestUrl);
    rb_free(allowedHostsJson);
    return plan_done(&p);
}

/* The element <name ...> in [p, end): from its start tag to the end of its close tag (or of a self-closing tag). */
static int xml_element(const char *p, const char *end, const char *name, const char **from, const char **to) {
    size_t n = strlen(name);
    for (const char *q = strchr(p, '<'); q && q < end; q = strchr(q + 1, '<')) {
        if (strncmp(q + 1, name, n) || !strchr(" \t\r\n/>", q[1 + n])) continue;
        const char *t = strchr(q, '>'), *c;
        char close[40];
        if (!t || t >= end) return 0;
        snprintf(close, sizeof close, "</%s>", name);
        *from = q;
        *to = t[-1] == '/' ? t + 1 : (c = strstr(t, close)) && c < end ? c + strlen(close) : end;
        return 1;
    }
    return 0;
}
/* The attribute's value in the start tag at tag ("&amp;" read as "&"), or NULL; malloc'd. */
static char *xml_attr(const char *tag, const char *name) {
    const char *t = strchr(tag, '>');
    size_t n = strlen(name);
    for (const char *q = strstr(tag, name); q && q < t; q = strstr(q + 1, name)) {
        if (!isspace((unsigned char)q[-1]) || strncmp(q + n, "=\"", 2)) continue;
        const char *v = q + n + 2;
        char *out = strndup(v, strcspn(v, "\"")), *a;
        while ((a = strstr(out, "&amp;"))) memmove(a + 1, a + 5, strlen(a + 5) + 1);
        return out;
    }
    return NULL;
}
static long long xml_num(const char *tag, const char *name, long long fallback) {
    char *v = xml_attr(tag, name);
    long long n = v ? atoll(v) : fallback;
    free(v);
    return n;
}
/* base resolved against the text of the first BaseURL in [p, end), malloc'd. */
static char *xml_base(const char *base, const char *p, const char *end) {
    const char *from, *to;
    if (!xml_element(p, end, "BaseURL", &from, &to)) return strdup(base);
    const char *text = strchr(from, '>') + 1;
    char *ref = strndup(text, strcspn(text, "<")), *out = url_resolve(base, ref);
    free(ref);
    return out;
}
/* An ISO 8601 duration such as PT1H2M3.5S, in seconds. */
static double iso_seconds(const char *v) {
    double total = 0, x;
    char unit;
    int used;
    for (v = v ? strchr(v, 'T') : NULL; v && sscanf(v + 1, "%lf%c%n", &x, &unit, &used) == 2; v += used)
        total += x * (unit == 'H' ? 3600 : unit == 'M' ? 60 : 1);
    return total;
}
/* A SegmentTemplate URL: $RepresentationID$, $Number$, $Time$, $Bandwidth$ (with an optional %0Nd). */
static char *dash_template(const char *t, const char *id, long long number, long long time, long long bandwidth) {
    W w = {0};
    char buf[64];
    for (const char *p = t; *p; p++) {
        const char *e = *p == '$' ? strchr(p + 1, '$') : NULL;
        if (!e) { w_bytes(&w, p, 1); continue; }
        const char *fmt = memchr(p + 1, '%', (size_t)(e - p - 1));
        int width = fmt ? atoi(fmt + 1) : 0;
        long long v = !strncmp(p + 1, "Number", 6) ? number : !strncmp(p + 1, "Time", 4) ? time : bandwidth;
        if (e == p + 1) w_bytes(&w, "$", 1);
        else if (!strncmp(p + 1, "RepresentationID", 16)) w_bytes(&w, id, (int64_t)strlen(id));
        else { snprintf(buf, sizeof buf, "%0*lld", width, v); w_bytes(&w, buf, (int64_t)strlen(buf)); }
        p = e;
    }
    w_bytes(&w, "", 1);
    return (char *)w.p;
}
/* One track of the plan: the adaptation set's highest-bandwidth representation, through its SegmentTemplate
 * (with or without a SegmentTimeline) or SegmentList. */
static void dash_track(Plan *p, const char *base, const char *set, const char *setEnd, double seconds) {
    const char *rep = NULL, *repEnd = NULL, *from, *to, *tpl = NULL, *tplEnd = NULL;
    long long best = -1;
    for (const char *q = set; xml_element(q, setEnd, "Representation", &from, &to); q = to) {
        long long bw = xml_num(from, "bandwidth", 0);
        if (bw > best) { best = bw; rep = from; repEnd = to; }
    }
    if (!rep) { p->ok = 0; return; }
    const char *firstRep = strstr(set, "<Representation");
    char *id = xml_attr(rep, "id"), *setBase = xml_base(base, set, firstRep), *repBase = xml_base(setBase, rep, repEnd);
    if (!id) id = strdup("");
    w_bytes(&p->w, p->first ? "{\"initSegmentUrl\":" : ",{\"initSegmentUrl\":", p->first ? 18 : 19);
    p->first = 0;
    if (xml_element(rep, repEnd, "SegmentTemplate", &from, &to) || xml_element(set, rep, "SegmentTemplate", &from, &to)) { tpl = from; tplEnd = to; }
    if (tpl) {
        char *init = xml_attr(tpl, "initialization"), *media = xml_attr(tpl, "media"), *u;
        long long number = xml_num(tpl, "startNumber", 1), scale = xml_num(tpl, "timescale", 1), time = 0, count = 0;
        if (init) { u = dash_template(init, id, number, 0, best); plan_url(p, &p->w, repBase, u, ""); free(u); } else w_bytes(&p->w, "null", 4);
        w_bytes(&p->w, ",\"segments\":[", 13);
        const char *s = NULL, *sEnd;
        if (xml_element(tpl, tplEnd, "SegmentTimeline", &from, &sEnd)) s = from;
        while (media && p->ok && s && xml_element(s + 1, sEnd, "S", &from, &to)) {
            long long d = xml_num(from, "d", 0), r = xml_num(from, "r", 0);
            time = xml_num(from, "t", time);
            for (long long i = 0; d > 0 && (i <= r || (r < 0 && time < seconds * scale)); i++, time += d, number++) {
                u = dash_template(media, id, number, time, best);
                plan_url(p, &p->w, repBase, u, count++ ? "," : "");
                free(u);
            }
            s = from;
        }
        long long d = xml_num(tpl, "duration", 0);
        for (long long i = 0; media && !s && d > 0 && i * d < seconds * scale && p->ok; i++) {
            u = dash_template(media, id, number + i, i * d, best);
            plan_url(p, &p->w, repBase, u, i ? "," : "");
            free(u);
            count++;
        }
        if (!media || !count) p->ok = 0;
        free(init); free(media);
    } else if (xml_element(rep, repEnd, "SegmentList", &from, &to) || xml_element(set, rep, "SegmentList", &from, &to)) {
        const char *list = from, *listEnd = to;
        char *v = xml_element(list, listEnd, "Initialization", &from, &to) ? xml_attr(from, "sourceURL") : NULL;
        if (v) plan_url(p, &p->w, repBase, v, ""); else w_bytes(&p->w, "null", 4);
        free(v);
        w_bytes(&p->w, ",\"segments\":[", 13);
        int count = 0;
        for (const char *q = list; xml_element(q, listEnd, "SegmentURL", &from, &to); q = to) {
            char *range = xml_attr(from, "mediaRange");
            v = xml_attr(from, "media");
            if (!v || range) p->ok = 0; else plan_url(p, &p->w, repBase, v, count++ ? "," : "");
            free(v); free(range);
        }
        if (!count) p->ok = 0;
    } else {
        p->ok = 0;
    }
    w_bytes(&p->w, "]}", 2);
    free(id); free(setBase); free(repBase);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_dash_mpd_plan_json(void * ptr, RustBuffer manifest, RustBuffer manifestUrl, RustBuffer allowedHostsJson, int8_t requireHttps, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* The first period's first video and first audio adaptation sets, one track each; protected content
     * and a dynamic (live) MPD are refused. */
    char *m = rb_cstr(manifest), *url = rb_cstr(manifestUrl), *hosts = rb_cstr(allowedHostsJson);
    Plan p = { {0}, hosts, requireHttps, 1, 1 };
    const char *mpd, *mpdEnd, *period, *periodEnd, *from, *to;
    char *kind = NULL;
    w_bytes(&p.w, "{\"tracks\":[", 11);
    if (!xml_element(m, m + strlen(m), "MPD", &mpd, &mpdEnd) || !xml_element(mpd, mpdEnd, "Period", &period, &periodEnd)
        || strstr(m, "<ContentProtection") || ((kind = xml_attr(mpd, "type")) && !strcmp(kind, "dynamic"))) {
        p.ok = 0;
    } else {
        char *v = xml_attr(period, "duration");
        if (!v) v = xml_attr(mpd, "mediaPresentationDuration");
        double seconds = iso_seconds(v);
        const char *firstSet = strstr(period, "<AdaptationSet");
        char *base = xml_base(url, mpd, period), *periodBase = xml_base(base, period, firstSet ? firstSet : periodEnd);
        const char *kinds[2] = { "video", "audio" };
        for (int k = 0; k < 2 && p.ok; k++) {
            for (const char *q = period; xml_element(q, periodEnd, "AdaptationSet", &from, &to); q = to) {
                char *type = xml_attr(from, "contentType"), *mime = xml_attr(from, "mimeType");
                const char *rep = strstr(from, "<Representation");
                char *repMime = rep && rep < to ? xml_attr(rep, "mimeType") : NULL;
                int match = (type && !strcmp(type, kinds[k])) || (mime && !strncmp(mime, kinds[k], 5)) || (repMime && !strncmp(repMime, kinds[k], 5));
                free(type); free(mime); free(repMime);
                if (match) { dash_track(&p, periodBase, from, to, seconds); break; }
            }
        }
        p.ok = p.ok && !p.first;
        free(v); free(base); free(periodBase);
    }
    w_bytes(&p.w, "]}", 2);
    free(kind); free(m); free(url); free(hosts);
    rb_free(manifest);
    rb_free(manifestUrl);
    rb_free(allowedHostsJson);
    return plan_done(&p);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_redact_url_for_log(void * ptr, RustBuffer url, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* Drops the query and fragment, which may carry tokens. */
    char *s = rb_cstr(url);
    s[strcspn(s, "?#")] = 0;
    RustBuffer b = raw_str(s);
    free(s);
    rb_free(url);
    return b;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_final_media_json(void * ptr, RustBuffer path, RustBuffer origin, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* Accepts an ISO-BMFF file (an "ftyp" box first); an empty answer rejects it. */
    char *p = rb_cstr(path), hex[65], json[160] = "";
    uint8_t head[8] = {0};
    int64_t size = file_sha256(p, hex, head);
    if (size >= 8 && !memcmp(head + 4, "ftyp", 4))
        sprintf(json, "{\"fingerprint\":{\"sha256\":\"%s\"},\"inspection\":{\"sizeBytes\":%lld}}", hex, (long long)size);
    free(p);
    rb_free(path);
    rb_free(origin);
    return raw_str(json);
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_redirect_url(void * ptr, RustBuffer url, RustBuffer allowedHostsJson, int8_t requireHttps, int32_t redirectCount, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    char *u = rb_cstr(url), *hosts = rb_cstr(allowedHostsJson);
    int scheme = url_allowed(u, hosts);
    free(u); free(hosts);
    rb_free(url);
    rb_free(allowedHostsJson);
    return redirectCount >= 0 && redirectCount <= 5 && scheme >= (requireHttps ? 2 : 1);
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_resolved_addresses(void * ptr, RustBuffer addressesJson, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* Each entry must be an IP address, the unspecified ones refused. */
    char *a = rb_cstr(addressesJson), ip[80];
    uint8_t bin[16];
    int ok = 0;
    for (char *p = strchr(a, '"'); p; p = strchr(p + 1, '"')) {
        char *e = strchr(p + 1, '"');
        size_t n = e ? (size_t)(e - p - 1) : sizeof ip;
        if (n >= sizeof ip) { ok = 0; break; }
        memcpy(ip, p + 1, n);
        ip[n] = 0;
        ok = (inet_pton(AF_INET, ip, bin) == 1 && memcmp(bin, "\0\0\0\0", 4)) || (inet_pton(AF_INET6, ip, bin) == 1 && memcmp(bin, "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0", 16));
        if (!ok) break;
        p = e;
    }
    free(a);
    rb_free(addressesJson);
    return (int8_t)ok;
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_resolver_descriptor(void * ptr, RustBuffer descriptorJson, RustBuffer allowedHostsJson, int8_t requireHttps, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* Every URL value must be on an allowed host, and https when required. */
    char *d = rb_cstr(descriptorJson), *hosts = rb_cstr(allowedHostsJson);
    int ok = strchr(hosts, '"') != NULL;
    for (char *p = strstr(d, ":\"http"); p && ok; p = strstr(p + 1, ":\"http"))
        ok = url_allowed(p + 2, hosts) >= (requireHttps ? 2 : 1);
    free(d); free(hosts);
    rb_free(descriptorJson);
    rb_free(allowedHostsJson);
    return (int8_t)ok;
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdhuabanmediacaptureffi_validate_task_transition(void * ptr, RustBuffer from, RustBuffer to, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(from);
    rb_free(to);
    return 0;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdlocaleffi_get_language(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    char *s = locale_part(0);
    RustBuffer b = raw_str(s ? s : "en");
    free(s);
    return b;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdlocaleffi_get_legal_region(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* The market and the legal region follow the locale's region. */
    char *s = locale_part(2);
    RustBuffer b = raw_str(s ? s : "US");
    free(s);
    return b;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdlocaleffi_get_locale(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    pthread_mutex_lock(&lock);
    RustBuffer b = raw_str(locale_tag ? locale_tag : "en-US");
    pthread_mutex_unlock(&lock);
    return b;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdlocaleffi_get_market(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* The market and the legal region follow the locale's region. */
    char *s = locale_part(2);
    RustBuffer b = raw_str(s ? s : "US");
    free(s);
    return b;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdlocaleffi_get_region(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    char *s = locale_part(2);
    RustBuffer b = opt_str(s);
    free(s);
    return b;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdlocaleffi_get_script(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    char *s = locale_part(1);
    RustBuffer b = opt_str(s);
    free(s);
    return b;
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdlocaleffi_init(void * ptr, RustBuffer locale, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    int ok = locale.len > 0;
    if (ok) set_string(&locale_tag, rb_cstr(locale));
    rb_free(locale);
    return (int8_t)ok;
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdlocaleffi_update_locale(void * ptr, RustBuffer locale, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    int ok = locale.len > 0;
    if (ok) set_string(&locale_tag, rb_cstr(locale));
    rb_free(locale);
    return (int8_t)ok;
}

/* ---- OSS: uploads and downloads over the http client above, as tasks reported through the app's
 * callback (progress, success, failed, cancel). An upload asks the config's API host for the file's
 * upload token (POST /api/oss/upload/token, as the app's own uploads do) and puts the file to its
 * endpoint, bucket and path (path-style on an IP or localhost endpoint; unsigned, with the token's
 * security token); a download gets the URL into the local path. ---- */

typedef struct { RustCallStatus status; } FutureVoidResult;
typedef void (*FutureComplete)(uint64_t data, FutureVoidResult result);
typedef struct { uint64_t handle; void (*free)(uint64_t handle); } ForeignFuture;
typedef void (*OssMethod)(uint64_t handle, RustBuffer arg, FutureComplete complete, uint64_t data, ForeignFuture *out);
/* progress, success, failed, cancel, then free, in the vtable's order */
typedef struct { OssMethod methods[4]; void (*free)(uint64_t handle); } OssVTable;
static const OssVTable *oss_vtable;
enum { OSS_PROGRESS, OSS_SUCCESS, OSS_FAILED, OSS_CANCEL };
/* GdOssTaskStatus, 1-based */
enum { OSS_WAITING = 1, OSS_RUNNING, OSS_SUCCEEDED, OSS_FAILED_STATUS, OSS_CANCELED };

typedef struct Task {
    char *id, *local, *remote, *fail;
    int upload, status, progress, has_callback;
    volatile int cancel;
    uint64_t callback;
    RustBuffer request; /* the request model as it came */
    struct Task *next;
} Task;
static Task *tasks;
static int64_t task_serial;

typedef struct { pthread_mutex_t m; pthread_cond_t c; int done; } Waiter;
static void oss_complete(uint64_t data, FutureVoidResult result) {
    Waiter *w = (Waiter *)(uintptr_t)data;
    if (result.status.code) rb_free(result.status.error_buf);
    pthread_mutex_lock(&w->m);
    w->done = 1;
    pthread_cond_signal(&w->c);
    pthread_mutex_unlock(&w->m);
}

/* Calls one callback method and waits (up to a minute) until the app's side has run it, so the
 * calls arrive in order. A waiter that timed out stays allocated for the late completion. */
static void oss_call(Task *t, int method, RustBuffer arg) {
    if (!oss_vtable || !t->has_callback) { rb_free(arg); return; }
    Waiter *w = calloc(1, sizeof(Waiter));
    pthread_mutex_init(&w->m, NULL);
    pthread_cond_init(&w->c, NULL);
    ForeignFuture f = { 0, NULL };
    oss_vtable->methods[method](t->callback, arg, oss_complete, (uint64_t)(uintptr_t)w, &f);
    struct timespec until;
    clock_gettime(CLOCK_REALTIME, &until);
    until.tv_sec += 60;
    pthread_mutex_lock(&w->m);
    while (!w->done && pthread_cond_timedwait(&w->c, &w->m, &until) == 0) {}
    int done = w->done;
    pthread_mutex_unlock(&w->m);
    if (f.free) f.free(f.handle);
    if (done) free(w);
}

static void w_task_models(W *w, Task *t) {
    /* Option<GdOssResponseSuccessModel(taskId, localPath, remoteUrl)>, Option<...Failed(taskId, code, message)> */
    if (t->status == OSS_SUCCEEDED) { w_i8(w, 1); w_str(w, t->id); w_str(w, t->local); w_str(w, t->remote); } else w_i8(w, 0);
    if (t->status == OSS_FAILED_STATUS) { w_i8(w, 1); w_str(w, t->id); w_str(w, "-1"); w_str(w, t->fail); } else w_i8(w, 0);
}

static void oss_progress(Task *t, int64_t done, int64_t total) {
    int p = total > 0 ? (int)(done * 100 / total) : 0;
    if (p <= t->progress) return;
    t->progress = p;
    W w = {0};
    w_str(&w, t->id);
    w_i8(&w, (int8_t)p);
    oss_call(t, OSS_PROGRESS, w_done(&w));
}

/* One request to an http:// URL on a new connection: the answer's status, its body (chunks joined,
 * NUL-terminated) in out; -1 with *err when it can't be had. With a task, the progress of the body
 * sent (a body given) or received is reported, and a cancel ends the exchange. */
static int http_exchange(const char *method, const char *url, const char *headers, const uint8_t *body, int64_t len,
                         Task *t, W *out, const char **err) {
    char host[256] = "", port[8] = "80";
    const char *path = "/";
    if ((*err = http_split(url, host, port, &path))) return -1;
    int fd = http_connect(host, port, 30);
    if (fd < 0) { *err = "could not connect"; return -1; }
    char line[1024];
    snprintf(line, sizeof line, "%s %s HTTP/1.1\r\nHost: %s%s%s\r\nConnection: close\r\nContent-Length: %lld\r\n%s\r\n",
             method, path, host, strcmp(port, "80") ? ":" : "", strcmp(port, "80") ? port : "", (long long)len, headers);
    int ok = send(fd, line, strlen(line), MSG_NOSIGNAL) > 0;
    for (int64_t off = 0; ok && off < len && !(t && t->cancel);) {
        ssize_t n = send(fd, body + off, (size_t)(len - off > 65536 ? 65536 : len - off), MSG_NOSIGNAL);
        if (n <= 0) ok = 0; else off += n;
        if (t) oss_progress(t, off, len);
    }
    char buf[8192], *head = NULL;
    int64_t total = -1;
    ssize_t n;
    while (ok && !(t && t->cancel) && (n = recv(fd, buf, sizeof buf, 0)) > 0) {
        w_bytes(out, buf, n);
        if (!head) {
            w_i8(out, 0);
            out->len--;
            head = strstr((char *)out->p, "\r\n\r\n");
            char *cl = head ? strcasestr((char *)out->p, "\r\nContent-Length:") : NULL;
            if (cl && cl < head) total = atoll(cl + 17);
        }
        if (t && !len && head) oss_progress(t, out->len - (head + 4 - (char *)out->p), total);
    }
    close(fd);
    w_i8(out, 0);
    out->len--;
    int status = 0;
    char *text = (char *)out->p;
    head = text ? strstr(text, "\r\n\r\n") : NULL;
    if (t && t->cancel) { *err = "canceled"; return -1; }
    if (!head || sscanf(text, "HTTP/%*d.%*d %d", &status) != 1) { *err = ok ? "invalid answer" : "could not send"; return -1; }
    *head = 0;
    int64_t blen = out->len - (head + 4 - text);
    int chunked = strcasestr(text, "\r\nTransfer-Encoding: chunked") != NULL;
    memmove(text, head + 4, (size_t)blen + 1);
    out->len = chunked ? http_dechunk(text, blen) : blen;
    text[out->len] = 0;
    return status;
}

/* A JSON string member's value wherever it stands in the text (\" \\ \/ unescaped), or NULL. */
static char *json_string(const char *json, const char *key) {
    char pattern[64];
    snprintf(pattern, sizeof pattern, "\"%s\"", key);
    const char *p = strstr(json, pattern);
    if (!p) return NULL;
    p += strlen(pattern);
    while (isspace((unsigned char)*p)) p++;
    if (*p++ != ':') return NULL;
    while (isspace((unsigned char)*p)) p++;
    if (*p++ != '"') return NULL;
    char *v = malloc(strlen(p) + 1), *o = v;
    for (; *p && *p != '"'; p++) *o++ = *p == '\\' && p[1] ? *++p : *p;
    *o = 0;
    return v;
}

static void w_json_str(W *w, const char *s) {
    if (!s) { w_bytes(w, "null", 4); return; }
    w_bytes(w, "\"", 1);
    for (; *s; s++) {
        char e[8];
        if (*s == '"' || *s == '\\') { e[0] = '\\'; e[1] = *s; w_bytes(w, e, 2); }
        else if ((unsigned char)*s < 0x20) { snprintf(e, sizeof e, "\\u%04x", *s); w_bytes(w, e, 6); }
        else w_bytes(w, s, 1);
    }
    w_bytes(w, "\"", 1);
}

static int is_ip_host(const char *host) {
    uint8_t a[16];
    return !strcmp(host, "localhost") || inet_pton(AF_INET, host, a) == 1 || inet_pton(AF_INET6, host, a) == 1;
}

static uint8_t *read_file(const char *path, int64_t *len) {
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    W w = {0};
    uint8_t chunk[65536];
    size_t n;
    while ((n = fread(chunk, 1, sizeof chunk, f)) > 0) w_bytes(&w, chunk, (int64_t)n);
    fclose(f);
    *len = w.len;
    return w.p ? w.p : calloc(1, 1);
}

/* GdOssUploadRequestModel(contentId?, needContentId, localPath, module?, highPriority): NULL, or why it failed. */
static const char *oss_upload(Task *t, char **message) {
    R r = { t->request.data, t->request.len, 0 };
    char *content_id = r_i8(&r) ? r_str(&r) : NULL;
    int need = r_i8(&r);
    free(t->local);
    t->local = r_str(&r);
    char *module = r_i8(&r) ? r_str(&r) : NULL, *api = NULL;
    const char *err = NULL, *name = strrchr(t->local, '/') ? strrchr(t->local, '/') + 1 : t->local;
    int64_t len = 0;
    uint8_t *data = read_file(t->local, &len);
    W q = {0}, body = {0}, token = {0}, put = {0};
    pthread_mutex_lock(&lock);
    if (api_host) api = strdup(api_host);
    pthread_mutex_unlock(&lock);
    if (!data) { err = "file not found"; goto done; }
    if (!api || !api[0]) { err = "no API host"; goto done; }
    size_t al = strlen(api);
    while (al && api[al - 1] == '/') api[--al] = 0;
    w_bytes(&q, api, (int64_t)al);
    w_bytes(&q, "/api/oss/upload/token?filename=", 31);
    w_url_encoded(&q, name);
    w_i8(&q, 0);
    w_bytes(&body, "{\"category\":", 12);
    w_json_str(&body, module);
    w_bytes(&body, ",\"fileName\":", 12);
    w_json_str(&body, name);
    w_bytes(&body, need ? ",\"contentIdRequired\":true,\"contentId\":" : ",\"contentIdRequired\":false,\"contentId\":", need ? 38 : 39);
    w_json_str(&body, content_id);
    w_bytes(&body, "}", 1);
    int status = http_exchange("POST", (char *)q.p, "Content-Type: application/json\r\n", body.p, body.len, NULL, &token, &err);
    if (status < 0) goto done;
    if (status < 200 || status > 299) { err = "upload token refused"; goto done; }
    char *endpoint = json_string((char *)token.p, "endpoint"), *bucket = json_string((char *)token.p, "bucket");
    char *key = json_string((char *)token.p, "save_path"), *final = json_string((char *)token.p, "final_url");
    char *security = json_string((char *)token.p, "security_token");
    if (!endpoint || !bucket || !key) {
        err = "invalid upload token";
    } else {
        /* the object's URL: scheme://bucket.host[:port]/key, or scheme://host[:port]/bucket/key */
        const char *sep = strstr(endpoint, "://"), *host = sep ? sep + 3 : endpoint;
        int64_t hostport = (int64_t)strcspn(host, "/");
        char h[256];
        snprintf(h, sizeof h, "%.*s", (int)strcspn(host, ":/"), host);
        W url = {0};
        if (sep) w_bytes(&url, endpoint, (int64_t)(host - endpoint)); else w_bytes(&url, "http://", 7);
        if (is_ip_host(h)) {
            w_bytes(&url, host, hostport);
            w_bytes(&url, "/", 1);
            w_bytes(&url, bucket, (int64_t)strlen(bucket));
        } else {
            w_bytes(&url, bucket, (int64_t)strlen(bucket));
            w_bytes(&url, ".", 1);
            w_bytes(&url, host, hostport);
        }
        if (key[0] != '/') w_bytes(&url, "/", 1);
        w_bytes(&url, key, (int64_t)strlen(key));
        w_i8(&url, 0);
        char headers[2048];
        snprintf(headers, sizeof headers, "Content-Type: application/octet-stream\r\n%s%s%s",
                 security ? "x-oss-security-token: " : "", security ? security : "", security ? "\r\n" : "");
        status = http_exchange("PUT", (char *)url.p, headers, data, len, t, &put, &err);
        if (status >= 0 && (status < 200 || status > 299)) {
            snprintf(h, sizeof h, "upload failed: HTTP %d", status);
            *message = strdup(h);
        }
        free(t->remote);
        t->remote = strdup(final && final[0] ? final : (char *)url.p);
        free(url.p);
    }
    free(endpoint); free(bucket); free(key); free(final); free(security);
done:
    free(content_id); free(module); free(api); free(data);
    free(q.p); free(body.p); free(token.p); free(put.p);
    return err;
}

/* GdOssDownloadRequestModel(remoteUrl, localPath, highPriority, logEventName?, logMsg?) */
static const char *oss_download(Task *t, char **message) {
    R r = { t->request.data, t->request.len, 0 };
    free(t->remote);
    free(t->local);
    t->remote = r_str(&r);
    t->local = r_str(&r);
    W body = {0};
    const char *err = NULL;
    int status = http_exchange("GET", t->remote, "", NULL, 0, t, &body, &err);
    if (status >= 0 && (status < 200 || status > 299)) {
        char m[64];
        snprintf(m, sizeof m, "download failed: HTTP %d", status);
        *message = strdup(m);
    } else if (status >= 0) {
        FILE *f = fopen(t->local, "wb");
        if (!f || (body.len > 0 && fwrite(body.p, 1, (size_t)body.len, f) != (size_t)body.len)) err = "could not write the local file";
        if (f) fclose(f);
    }
    free(body.p);
    return err;
}

/* Runs the task and reports its end through the callback, which is then released. */
static void oss_work(Task *t) {
    char *message = NULL;
    const char *err = NULL;
    pthread_mutex_lock(&lock);
    int start = !t->cancel;
    if (start) t->status = OSS_RUNNING;
    pthread_mutex_unlock(&lock);
    if (start) err = t->upload ? oss_upload(t, &message) : oss_download(t, &message);
    pthread_mutex_lock(&lock);
    t->status = t->cancel ? OSS_CANCELED : err || message ? OSS_FAILED_STATUS : OSS_SUCCEEDED;
    if (t->status == OSS_SUCCEEDED) t->progress = 100;
    if (t->status == OSS_FAILED_STATUS) t->fail = message ? message : strdup(err);
    else free(message);
    pthread_mutex_unlock(&lock);
    W w = {0};
    if (t->status == OSS_CANCELED) {
        oss_call(t, OSS_CANCEL, raw_str(t->id));
    } else {
        w_str(&w, t->id);
        if (t->status == OSS_SUCCEEDED) { w_str(&w, t->local); w_str(&w, t->remote); } else { w_str(&w, "-1"); w_str(&w, t->fail); }
        oss_call(t, t->status == OSS_SUCCEEDED ? OSS_SUCCESS : OSS_FAILED, w_done(&w));
    }
    if (oss_vtable && t->has_callback) oss_vtable->free(t->callback);
}

static void *oss_thread(void *task) {
    oss_work(task);
    return NULL;
}

static Task *oss_task(int upload, RustBuffer request, int has_callback, uint64_t callback) {
    Task *t = calloc(1, sizeof(Task));
    char id[32];
    pthread_mutex_lock(&lock);
    snprintf(id, sizeof id, "oss-%lld", (long long)++task_serial);
    t->id = strdup(id);
    t->local = strdup("");
    t->remote = strdup("");
    t->upload = upload;
    t->status = OSS_WAITING;
    t->request = request;
    t->has_callback = has_callback;
    t->callback = callback;
    t->next = tasks;
    tasks = t;
    pthread_mutex_unlock(&lock);
    return t;
}

static RustBuffer oss_async(int upload, RustBuffer request, int64_t callback) {
    Task *t = oss_task(upload, request, 1, (uint64_t)callback);
    pthread_t thread;
    if (pthread_create(&thread, NULL, oss_thread, t) == 0) pthread_detach(thread); else oss_work(t);
    return raw_str(t->id);
}

/* Runs the task on the caller's thread: GdOssResponseModel(taskId, isCanceled, success?, failed?). The
 * callback crosses as an optional handle. */
static RustBuffer oss_sync(int upload, RustBuffer request, RustBuffer callback) {
    R r = { callback.data, callback.len, 0 };
    int has = r_i8(&r);
    uint64_t handle = has ? ((uint64_t)(uint32_t)r_i32(&r) << 32) | (uint32_t)r_i32(&r) : 0;
    rb_free(callback);
    Task *t = oss_task(upload, request, has, handle);
    oss_work(t);
    W w = {0};
    w_str(&w, t->id);
    w_i8(&w, t->status == OSS_CANCELED);
    w_task_models(&w, t);
    return w_done(&w);
}

static Task *find_task(RustBuffer id) {
    char *s = rb_cstr(id);
    Task *t = tasks;
    while (t && strcmp(t->id, s)) t = t->next;
    free(s);
    rb_free(id);
    return t;
}

/* GdOssUploadTaskInfo / GdOssDownloadTaskInfo(taskId, status, progress, requestModel, success?, failed?) */
static RustBuffer oss_task_info(RustBuffer id, int upload, RustCallStatus *st) {
    W w = {0};
    pthread_mutex_lock(&lock);
    Task *t = find_task(id);
    if (t && t->upload == upload) {
        w_str(&w, t->id);
        w_i32(&w, t->status);
        w_i8(&w, (int8_t)t->progress);
        w_bytes(&w, t->request.data, t->request.len);
        w_task_models(&w, t);
    }
    pthread_mutex_unlock(&lock);
    if (!t || t->upload != upload) { free(w.p); set_error(st, 2, "no such task"); return rb_alloc(0); }
    return w_done(&w);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdossffi_async_download(void * ptr, RustBuffer requestModel, int64_t callback, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return oss_async(0, requestModel, callback);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdossffi_async_upload(void * ptr, RustBuffer requestModel, int64_t callback, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return oss_async(1, requestModel, callback);
}

/* Asks a waiting or running task to stop; it ends through the callback's cancel. */
EXPORT void uniffi_gdmobile_foundation_fn_method_gdossffi_cancel(void * ptr, RustBuffer taskId, RustCallStatus * uniffi_out_err) {
    (void)ptr;
    pthread_mutex_lock(&lock);
    Task *t = find_task(taskId);
    int running = t && (t->status == OSS_WAITING || t->status == OSS_RUNNING);
    if (running) t->cancel = 1;
    pthread_mutex_unlock(&lock);
    if (!t) set_error(uniffi_out_err, 2, "no such task");
    else if (!running) set_error(uniffi_out_err, 3, "the task has ended");
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdossffi_download(void * ptr, RustBuffer requestModel, RustBuffer callback, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return oss_sync(0, requestModel, callback);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdossffi_get_download_task_info(void * ptr, RustBuffer taskId, RustCallStatus * uniffi_out_err) {
    (void)ptr;
    return oss_task_info(taskId, 0, uniffi_out_err);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdossffi_get_task_status(void * ptr, RustBuffer taskId, RustCallStatus * uniffi_out_err) {
    (void)ptr;
    pthread_mutex_lock(&lock);
    Task *t = find_task(taskId);
    int status = t ? t->status : 0;
    pthread_mutex_unlock(&lock);
    if (!t) { set_error(uniffi_out_err, 2, "no such task"); return rb_alloc(0); }
    W w = {0};
    w_i32(&w, status);
    return w_done(&w);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdossffi_get_upload_task_info(void * ptr, RustBuffer taskId, RustCallStatus * uniffi_out_err) {
    (void)ptr;
    return oss_task_info(taskId, 1, uniffi_out_err);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdossffi_init(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdossffi_upload(void * ptr, RustBuffer requestModel, RustBuffer callback, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return oss_sync(1, requestModel, callback);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdpayffi_loop_payment_order_state(void * ptr, int64_t maxTimeout, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err; (void)maxTimeout;
    return http_failure("unpaid");
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdpayffi_pay(void * ptr, RustBuffer params, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(params);
    return http_failure("unpaid");
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdpayffi_third_pay_result(void * ptr, RustBuffer params, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(params);
    return http_failure("unpaid");
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdpermissionffi_init(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return permission_response(1, NULL);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdpermissionffi_permission_type_with_code(void * ptr, RustBuffer code, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(code);
    W w = {0};
    w_i32(&w, 4); /* PERMISSION_DISALLOW */
    return w_done(&w);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdpermissionffi_refresh_permission(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return permission_response(0, "not signed in");
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdstorageffi_clear(void * ptr, int8_t isShare, RustBuffer module, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    store_remove(isShare, module, NULL);
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdstorageffi_contains(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return (int8_t)store_contains(isShare, module, key);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdstorageffi_delete(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    store_remove(isShare, module, &key);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_bool(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return store_get(isShare, module, key, T_BOOL);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_f64(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return store_get(isShare, module, key, T_F64);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_gdstoragetestmodel(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return store_get(isShare, module, key, T_MODEL);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_i32(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return store_get(isShare, module, key, T_I32);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_string(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return store_get(isShare, module, key, T_STRING);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_bool(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return store_get(isShare, module, key, T_VEC_BOOL);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_f64(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return store_get(isShare, module, key, T_VEC_F64);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_gdstoragetestmodel(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return store_get(isShare, module, key, T_VEC_MODEL);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_i32(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return store_get(isShare, module, key, T_VEC_I32);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdstorageffi_read_vec_string(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    return store_get(isShare, module, key, T_VEC_STRING);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_bool(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, int8_t value, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    uint8_t b = value ? 1 : 0;
    store_put(isShare, module, key, T_BOOL, &b, 1);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_f64(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, double value, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    uint64_t bits;
    memcpy(&bits, &value, 8);
    uint8_t b[8];
    be_bytes(b, bits, 8);
    store_put(isShare, module, key, T_F64, b, 8);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_gdstoragetestmodel(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustBuffer value, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    store_put_buffer(isShare, module, key, T_MODEL, value);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_i32(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, int32_t value, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    uint8_t b[4];
    be_bytes(b, (uint32_t)value, 4);
    store_put(isShare, module, key, T_I32, b, 4);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_string(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustBuffer value, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* Stored as read back inside an optional: an i32 length, then the bytes. */
    W w = {0};
    w_i32(&w, (int32_t)value.len);
    w_bytes(&w, value.data, value.len);
    store_put(isShare, module, key, T_STRING, w.p, w.len);
    free(w.p);
    rb_free(value);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_bool(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustBuffer value, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    store_put_buffer(isShare, module, key, T_VEC_BOOL, value);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_f64(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustBuffer value, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    store_put_buffer(isShare, module, key, T_VEC_F64, value);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_gdstoragetestmodel(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustBuffer value, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    store_put_buffer(isShare, module, key, T_VEC_MODEL, value);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_i32(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustBuffer value, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    store_put_buffer(isShare, module, key, T_VEC_I32, value);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdstorageffi_write_vec_string(void * ptr, int8_t isShare, RustBuffer module, RustBuffer key, RustBuffer value, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    store_put_buffer(isShare, module, key, T_VEC_STRING, value);
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdwebofflineffi_get_latest_version(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    pthread_mutex_lock(&lock);
    RustBuffer b = raw_str(web_offline_version ? web_offline_version : "");
    pthread_mutex_unlock(&lock);
    return b;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdwebofflineffi_get_latest_version_path(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    pthread_mutex_lock(&lock);
    RustBuffer b = raw_str(web_offline_path ? web_offline_path : "");
    pthread_mutex_unlock(&lock);
    return b;
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdwebofflineffi_init(void * ptr, RustBuffer config, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    /* GdWebOfflineConfig: seven strings, the last two the default package's version and path. */
    R r = { config.data, config.len, 0 };
    char *field[7];
    for (int i = 0; i < 7; i++) field[i] = r_str(&r);
    for (int i = 0; i < 5; i++) free(field[i]);
    set_string(&web_offline_version, field[5]);
    set_string(&web_offline_path, field[6]);
    rb_free(config);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdwebofflineffi_start(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdwindffi_commit(void * ptr, RustBuffer requestModel, RustCallStatus * uniffi_out_err) {
    (void)ptr;
    rb_free(requestModel);
    if (!wind_ready) {
        set_error(uniffi_out_err, 3, "wind is not initialized");
        return;
    }
    pthread_mutex_lock(&lock);
    wind_pending++;
    pthread_mutex_unlock(&lock);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdwindffi_flush(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr;
    if (!wind_ready) {
        set_error(uniffi_out_err, 4, "wind is not initialized");
        return;
    }
    pthread_mutex_lock(&lock);
    int64_t pending = wind_pending;
    pthread_mutex_unlock(&lock);
    if (pending > 0) {
        /* UploadFailed(code, message, detail): the events stay queued. */
        W w = {0};
        w_i32(&w, 5);
        w_i32(&w, -1);
        w_str(&w, "no network");
        w_str(&w, "");
        uniffi_out_err->code = 1;
        uniffi_out_err->error_buf = w_done(&w);
    }
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdwindffi_get_utm(void * ptr, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    W w = {0};
    pthread_mutex_lock(&lock);
    if (wind_utm.data) {
        w_i8(&w, 1);
        w_bytes(&w, wind_utm.data, wind_utm.len);
    } else {
        w_i8(&w, 0);
    }
    pthread_mutex_unlock(&lock);
    return w_done(&w);
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdwindffi_init(void * ptr, RustBuffer config, RustCallStatus * uniffi_out_err) {
    (void)ptr;
    /* GdWindInitConfig: the database dir, the upload limit and the upload interval. */
    R r = { config.data, config.len, 0 };
    char *dir = r_str(&r);
    int ok = dir[0] != 0;
    free(dir);
    rb_free(config);
    if (!ok) {
        set_error(uniffi_out_err, 2, "no database dir");
        return;
    }
    wind_ready = 1;
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdwindffi_set_utm(void * ptr, RustBuffer utm, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    pthread_mutex_lock(&lock);
    rb_free(wind_utm);
    wind_utm = utm;
    pthread_mutex_unlock(&lock);
}

/* ---- XMP: a property of a built-in namespace, kept in the file's XMP packet (JPEG: an APP1 segment
 * "http://ns.adobe.com/xap/1.0/", PNG: an iTXt chunk "XML:com.adobe.xmp") as an attribute of its
 * rdf:Description; read back from there or from an element of that name. ---- */
static const char XMP_JPEG_ID[] = "http://ns.adobe.com/xap/1.0/"; /* and its NUL */
static const char XMP_PNG_KEY[] = "XML:com.adobe.xmp";             /* and its NUL */

static const char *xmp_namespace(const char *prefix, size_t n) {
    return n == 5 && !strncmp(prefix, "TC260", 5) ? "http://www.tc260.org.cn/ns/AIGC/1.0/" : NULL;
}

static uint32_t be32(const uint8_t *p) { return (uint32_t)p[0] << 24 | (uint32_t)p[1] << 16 | (uint32_t)p[2] << 8 | p[3]; }

static uint32_t crc32_of(const uint8_t *p, int64_t n) {
    uint32_t c = 0xFFFFFFFFu;
    for (int64_t i = 0; i < n; i++) {
        c ^= p[i];
        for (int k = 0; k < 8; k++) c = c & 1 ? 0xEDB88320u ^ (c >> 1) : c >> 1;
    }
    return c ^ 0xFFFFFFFFu;
}

/* 1 for JPEG, 2 for PNG, else 0. Finds the XMP packet: its text (*text, *n) and the bytes of the segment or
 * chunk that holds it (*at, *size); *at is 0 when there is none. */
static int xmp_find(const uint8_t *d, int64_t len, int64_t *at, int64_t *size, int64_t *text, int64_t *n) {
    *at = 0;
    if (len > 4 && d[0] == 0xFF && d[1] == 0xD8) {
        for (int64_t p = 2; p + 4 <= len && d[p] == 0xFF && d[p + 1] != 0xDA && d[p + 1] != 0xD9;) {
            int64_t l = (int64_t)d[p + 2] << 8 | d[p + 3];
            if (d[p + 1] == 0xE1 && l >= 2 + (int64_t)sizeof XMP_JPEG_ID && p + 2 + l <= len && !memcmp(d + p + 4, XMP_JPEG_ID, sizeof XMP_JPEG_ID)) {
                *at = p; *size = 2 + l; *text = p + 4 + (int64_t)sizeof XMP_JPEG_ID; *n = l - 2 - (int64_t)sizeof XMP_JPEG_ID;
                break;
            }
            p += 2 + l;
        }
        return 1;
    }
    if (len > 8 && !memcmp(d, "\x89PNG\r\n\x1a\n", 8)) {
        for (int64_t p = 8; p + 12 <= len;) {
            int64_t l = be32(d + p);
            if (p + 12 + l > len) break;
            if (!memcmp(d + p + 4, "iTXt", 4) && l > (int64_t)sizeof XMP_PNG_KEY && !memcmp(d + p + 8, XMP_PNG_KEY, sizeof XMP_PNG_KEY)) {
                /* keyword, compression flag and method, language tag, translated keyword, then the text */
                const uint8_t *q = d + p + 8 + sizeof XMP_PNG_KEY + 2, *end = d + p + 8 + l;
                for (int zeros = 0; q < end && zeros < 2; q++) if (!*q) zeros++;
                *at = p; *size = 12 + l; *text = q - d; *n = end - q;
                break;
            }
            p += 12 + l;
        }
        return 2;
    }
    return 0;
}

/* The value of "prefix:name" in the packet, as an attribute or an element, XML entities decoded; NULL when absent. */
static char *xmp_value(const char *packet, const char *id) {
    size_t n = strlen(id);
    char *open = malloc(n + 4), *v = NULL;
    const char *p = packet, *end = NULL;
    for (; (p = strstr(p, id)); p += n) {
        if (p == packet || (p[-1] != ' ' && p[-1] != '\t' && p[-1] != '\n' && p[-1] != '\r' && p[-1] != '<')) continue;
        if (p[-1] != '<' && p[n] == '=' && (p[n + 1] == '"' || p[n + 1] == '\'')) {
            char quote = p[n + 1];
            p += n + 2;
            end = strchr(p, quote);
            break;
        }
        if (p[-1] == '<' && p[n] == '>') {
            snprintf(open, n + 4, "</%s", id);
            p += n + 1;
            end = strstr(p, open);
            break;
        }
    }
    if (p && end) {
        v = malloc((size_t)(end - p) + 1);
        char *o = v;
        while (p < end) {
            static const char *ent[][2] = { { "&amp;", "&" }, { "&lt;", "<" }, { "&gt;", ">" }, { "&quot;", "\"" }, { "&apos;", "'" } };
            size_t k = 0;
            while (k < 5 && strncmp(p, ent[k][0], strlen(ent[k][0]))) k++;
            if (k < 5) { *o++ = ent[k][1][0]; p += strlen(ent[k][0]); }
            else if (!strncmp(p, "&#x", 3)) { *o++ = (char)strtol(p + 3, (char **)&p, 16); if (*p == ';') p++; }
            else if (!strncmp(p, "&#", 2)) { *o++ = (char)strtol(p + 2, (char **)&p, 10); if (*p == ';') p++; }
            else *o++ = *p++;
        }
        *o = 0;
    }
    free(open);
    return v;
}

/* Reads the property: its value, or NULL with the error set. */
static char *xmp_get(RustBuffer id, RustBuffer path, RustCallStatus *st) {
    char *i = rb_cstr(id), *f = rb_cstr(path), *v = NULL;
    int64_t len = 0, at, size, text, n;
    uint8_t *d = read_file(f, &len);
    if (!d) {
        set_error(st, 1, f);
    } else if (!xmp_find(d, len, &at, &size, &text, &n) || !at) {
        set_error(st, 5, NULL);
    } else {
        char *packet = malloc((size_t)n + 1);
        memcpy(packet, d + text, (size_t)n);
        packet[n] = 0;
        if (!(v = xmp_value(packet, i))) set_error(st, 3, NULL);
        free(packet);
    }
    free(d); free(i); free(f);
    rb_free(id); rb_free(path);
    return v;
}

EXPORT RustBuffer uniffi_gdmobile_foundation_fn_method_gdxmpffi_get_property(void * ptr, RustBuffer id, RustBuffer path, RustCallStatus * uniffi_out_err) {
    (void)ptr;
    char *v = xmp_get(id, path, uniffi_out_err);
    RustBuffer b = v ? raw_str(v) : rb_alloc(0);
    free(v);
    return b;
}

EXPORT int8_t uniffi_gdmobile_foundation_fn_method_gdxmpffi_has_property(void * ptr, RustBuffer id, RustBuffer path, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    RustCallStatus st = {0};
    char *v = xmp_get(id, path, &st);
    if (st.code) rb_free(st.error_buf);
    free(v);
    return v != NULL;
}

EXPORT void uniffi_gdmobile_foundation_fn_method_gdxmpffi_init(void * ptr, RustBuffer config, RustCallStatus * uniffi_out_err) {
    (void)ptr; (void)uniffi_out_err;
    rb_free(config);
}

/* Writes the property into srcPath's packet (a new packet when it has none) and saves the file to dstPath. */
EXPORT void uniffi_gdmobile_foundation_fn_method_gdxmpffi_set_property(void * ptr, RustBuffer id, RustBuffer srcPath, RustBuffer dstPath, RustBuffer value, RustCallStatus * uniffi_out_err) {
    (void)ptr;
    char *i = rb_cstr(id), *src = rb_cstr(srcPath), *dst = rb_cstr(dstPath), *val = rb_cstr(value), *tmp = NULL;
    const char *colon = strchr(i, ':'), *ns = colon ? xmp_namespace(i, (size_t)(colon - i)) : NULL;
    int64_t len = 0, at, size, text, n;
    uint8_t *d = read_file(src, &len);
    int kind = d ? xmp_find(d, len, &at, &size, &text, &n) : 0;
    W packet = {0}, out = {0};
    if (!d) { set_error(uniffi_out_err, 1, src); goto done; }
    if (!ns) { set_error(uniffi_out_err, 4, "unknown namespace"); goto done; }
    if (!kind) { set_error(uniffi_out_err, 4, "not a JPEG or PNG file"); goto done; }

    /* the packet without the old value, then the attribute (and the namespace) after "<rdf:Description" */
    static const char fresh[] = "<?xpacket begin=\"\xEF\xBB\xBF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?><x:xmpmeta xmlns:x=\"adobe:ns:meta/\">"
        "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"><rdf:Description rdf:about=\"\"/></rdf:RDF></x:xmpmeta><?xpacket end=\"w\"?>";
    char *old = malloc(at ? (size_t)n + 1 : 1);
    if (at) memcpy(old, d + text, (size_t)n);
    old[at ? n : 0] = 0;
    char *desc = strstr(old, "<rdf:Description");
    const char *base = desc ? old : fresh;
    desc = strstr(base, "<rdf:Description") + 16;
    char *attr = malloc(strlen(i) + 3);
    sprintf(attr, " %s=", i);
    const char *prev = strstr(desc, attr), *close = prev ? strchr(prev + strlen(attr) + 1, prev[strlen(attr)]) : NULL;
    char *xmlns = malloc(strlen(i) + 16);
    sprintf(xmlns, "xmlns:%.*s=", (int)(colon - i), i);
    w_bytes(&packet, base, desc - base);
    if (!strstr(base, xmlns)) {
        w_bytes(&packet, " ", 1);
        w_bytes(&packet, xmlns, (int64_t)strlen(xmlns));
        w_bytes(&packet, "\"", 1);
        w_bytes(&packet, ns, (int64_t)strlen(ns));
        w_bytes(&packet, "\"", 1);
    }
    w_bytes(&packet, attr, (int64_t)strlen(attr));
    w_bytes(&packet, "\"", 1);
    for (const char *c = val; *c; c++) {
        const char *e = *c == '&' ? "&amp;" : *c == '<' ? "&lt;" : *c == '>' ? "&gt;" : *c == '"' ? "&quot;" : NULL;
        w_bytes(&packet, e ? e : c, e ? (int64_t)strlen(e) : 1);
    }
    w_bytes(&packet, "\"", 1);
    if (close) {
        w_bytes(&packet, desc, prev - desc);
        w_bytes(&packet, close + 1, (int64_t)strlen(close + 1));
    } else {
        w_bytes(&packet, desc, (int64_t)strlen(desc));
    }
    free(old); free(attr); free(xmlns);

    /* the file without its old packet, the new one where it belongs: after SOI and the leading APP0 and
     * APP1 segments of a JPEG, after a PNG's IHDR */
    if (at) {
        memmove(d + at, d + at + size, (size_t)(len - at - size));
        len -= size;
    }
    int64_t where = 2;
    if (kind == 1) {
        if (packet.len + 2 + (int64_t)sizeof XMP_JPEG_ID > 65535) { set_error(uniffi_out_err, 4, "the XMP packet is too long"); goto done; }
        while (where + 4 <= len && d[where] == 0xFF && (d[where + 1] == 0xE0 || d[where + 1] == 0xE1))
            where += 2 + ((int64_t)d[where + 2] << 8 | d[where + 3]);
    } else {
        where = 8 + 12 + be32(d + 8);
    }
    if (where > len) where = len;
    w_bytes(&out, d, where);
    if (kind == 1) {
        uint8_t head[4] = { 0xFF, 0xE1, (uint8_t)((packet.len + 2 + sizeof XMP_JPEG_ID) >> 8), (uint8_t)(packet.len + 2 + sizeof XMP_JPEG_ID) };
        w_bytes(&out, head, 4);
        w_bytes(&out, XMP_JPEG_ID, sizeof XMP_JPEG_ID);
        w_bytes(&out, packet.p, packet.len);
    } else {
        W chunk = {0};
        w_bytes(&chunk, "iTXt", 4);
        w_bytes(&chunk, XMP_PNG_KEY, sizeof XMP_PNG_KEY);
        w_bytes(&chunk, "\0\0\0\0", 4); /* not compressed, method 0, no language, no translated keyword */
        w_bytes(&chunk, packet.p, packet.len);
        w_i32(&out, (int32_t)(chunk.len - 4));
        w_bytes(&out, chunk.p, chunk.len);
        w_i32(&out, (int32_t)crc32_of(chunk.p, chunk.len));
        free(chunk.p);
    }
    w_bytes(&out, d + where, len - where);
    tmp = malloc(strlen(dst) + 8);
    sprintf(tmp, "%s.xmp~", dst);
    FILE *f = fopen(tmp, "wb");
    int written = f && fwrite(out.p, 1, (size_t)out.len, f) == (size_t)out.len;
    if (f) fclose(f);
    if (!written || rename(tmp, dst) != 0) { remove(tmp); set_error(uniffi_out_err, 4, "could not write the file"); }
done:
    free(d); free(i); free(src); free(dst); free(val); free(tmp);
    free(packet.p); free(out.p);
    rb_free(id); rb_free(srcPath); rb_free(dstPath); rb_free(value);
}

EXPORT void uniffi_gdmobile_foundation_fn_init_callback_vtable_gdosscallback(const void * vtable) {
    oss_vtable = vtable;
}

EXPORT RustBuffer ffi_gdmobile_foundation_rustbuffer_alloc(int64_t size, RustCallStatus * uniffi_out_err) {
    (void)uniffi_out_err;
    return rb_alloc(size);
}

EXPORT RustBuffer ffi_gdmobile_foundation_rustbuffer_from_bytes(ForeignBytes bytes, RustCallStatus * uniffi_out_err) {
    (void)uniffi_out_err;
    RustBuffer b = rb_alloc(bytes.len);
    if (bytes.len > 0) memcpy(b.data, bytes.data, (size_t)bytes.len);
    return b;
}

EXPORT void ffi_gdmobile_foundation_rustbuffer_free(RustBuffer buf, RustCallStatus * uniffi_out_err) {
    (void)uniffi_out_err;
    rb_free(buf);
}

EXPORT RustBuffer ffi_gdmobile_foundation_rustbuffer_reserve(RustBuffer buf, int64_t additional, RustCallStatus * uniffi_out_err) {
    (void)uniffi_out_err;
    if (buf.len + additional > buf.capacity) {
        buf.capacity = buf.len + additional;
        buf.data = realloc(buf.data, (size_t)buf.capacity + 1);
    }
    return buf;
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_u8(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_u8(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_u8(int64_t handle) {
    (void)handle;
}

EXPORT int8_t ffi_gdmobile_foundation_rust_future_complete_u8(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
    return 0;
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_i8(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_i8(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_i8(int64_t handle) {
    (void)handle;
}

EXPORT int8_t ffi_gdmobile_foundation_rust_future_complete_i8(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
    return 0;
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_u16(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_u16(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_u16(int64_t handle) {
    (void)handle;
}

EXPORT int16_t ffi_gdmobile_foundation_rust_future_complete_u16(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
    return 0;
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_i16(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_i16(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_i16(int64_t handle) {
    (void)handle;
}

EXPORT int16_t ffi_gdmobile_foundation_rust_future_complete_i16(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
    return 0;
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_u32(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_u32(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_u32(int64_t handle) {
    (void)handle;
}

EXPORT int32_t ffi_gdmobile_foundation_rust_future_complete_u32(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
    return 0;
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_i32(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_i32(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_i32(int64_t handle) {
    (void)handle;
}

EXPORT int32_t ffi_gdmobile_foundation_rust_future_complete_i32(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
    return 0;
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_u64(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_u64(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_u64(int64_t handle) {
    (void)handle;
}

EXPORT int64_t ffi_gdmobile_foundation_rust_future_complete_u64(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
    return 0;
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_i64(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_i64(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_i64(int64_t handle) {
    (void)handle;
}

EXPORT int64_t ffi_gdmobile_foundation_rust_future_complete_i64(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
    return 0;
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_f32(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_f32(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_f32(int64_t handle) {
    (void)handle;
}

EXPORT float ffi_gdmobile_foundation_rust_future_complete_f32(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
    return 0;
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_f64(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_f64(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_f64(int64_t handle) {
    (void)handle;
}

EXPORT double ffi_gdmobile_foundation_rust_future_complete_f64(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
    return 0;
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_pointer(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_pointer(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_pointer(int64_t handle) {
    (void)handle;
}

EXPORT void * ffi_gdmobile_foundation_rust_future_complete_pointer(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
    return NULL;
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_rust_buffer(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_rust_buffer(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_rust_buffer(int64_t handle) {
    (void)handle;
}

EXPORT RustBuffer ffi_gdmobile_foundation_rust_future_complete_rust_buffer(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
    return rb_alloc(0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_poll_void(int64_t handle, ContinuationCallback callback, int64_t callbackData) {
    callback(callbackData, 0);
}

EXPORT void ffi_gdmobile_foundation_rust_future_cancel_void(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_free_void(int64_t handle) {
    (void)handle;
}

EXPORT void ffi_gdmobile_foundation_rust_future_complete_void(int64_t handle, RustCallStatus * uniffi_out_err) {
    set_panic(uniffi_out_err, "no future runs in the stand-in");
}

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdabtestffi_get_all_ab_tags(void) { return -22291; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdabtestffi_get_all_other_ab_tags(void) { return -20898; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdabtestffi_get_backend_tags_for_url(void) { return -7008; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdabtestffi_get_variable_value(void) { return 18238; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdabtestffi_init(void) { return -20605; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdabtestffi_retrieve_data_from_cache(void) { return -26212; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdabtestffi_set_account_info(void) { return -19615; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdabtestffi_set_needs_update_cache(void) { return -6635; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdabtestffi_set_update_period(void) { return -26501; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdabtestffi_start_periodic_task(void) { return -6718; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdabtestffi_update_cache_if_needed(void) { return -21590; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_fetch_email_verify_code(void) { return 5755; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_fetch_org_list(void) { return 32531; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_fetch_phone_binding_strategy(void) { return -21760; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_fetch_verify_code(void) { return 31408; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_access_token(void) { return -18896; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_grade(void) { return 6372; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_last_user_info(void) { return 9343; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_apple(void) { return -5181; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_email_pwd(void) { return 10197; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_email_verify_code(void) { return -1899; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_facebook(void) { return -8520; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_google(void) { return -10270; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_huawei(void) { return -13763; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_identifier(void) { return -22811; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_password(void) { return -3787; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_phone_num_verify(void) { return -12; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_qq(void) { return 1677; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_verify_code(void) { return 4470; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_merge_secret_with_wechat(void) { return -29269; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_login_secret(void) { return -32092; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_org_id(void) { return -19061; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_org_info(void) { return 14829; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_raw_org_info(void) { return 16414; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_raw_user_info(void) { return -23554; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_ums_token(void) { return -19490; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_user_id(void) { return 25148; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_get_user_info(void) { return -22872; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_handle_credential_error(void) { return -21210; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_init(void) { return 2669; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_is_login(void) { return 16520; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_is_migration_completed(void) { return -24830; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_is_new_user(void) { return 5511; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_is_svip(void) { return -10000; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_is_vip(void) { return 16650; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_is_vip_expired(void) { return 8280; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_logout(void) { return -14138; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_logout_with_reason(void) { return -8404; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_mark_migration_completed(void) { return -13662; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_migrate_from_native(void) { return -4536; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_org_login(void) { return 23282; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_refresh_org_info(void) { return -4388; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_refresh_token(void) { return 8203; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_refresh_user_info(void) { return -24108; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_register_with_email_pwd_verify_code(void) { return -29426; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_reset_email_pwd(void) { return 29371; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_reset_migration_state(void) { return -4423; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_switch_org(void) { return -5447; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaccountffi_verify_email_verify_code(void) { return 925; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaigcffi_compose_aigc(void) { return -4092; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaigcffi_copy_metadata(void) { return 22716; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaigcffi_init(void) { return -2173; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaigcffi_read_metadata(void) { return -23346; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdaigcffi_write_metadata(void) { return -27013; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdconfigffi_init(void) { return -25464; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhttpffi_cancel_all(void) { return 3920; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhttpffi_cancel_all_request_for_credential(void) { return 29652; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhttpffi_create_get_method_signature(void) { return -31449; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhttpffi_init(void) { return -24871; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhttpffi_init_system_proxy(void) { return -31136; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhttpffi_init_user_trusted_certificates(void) { return 24083; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhttpffi_request(void) { return -27735; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_candidate_selection_plan_json(void) { return -19343; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_contract_version(void) { return 1107; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_dash_mpd_plan_json(void) { return -22780; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_hls_playlist_plan_json(void) { return -23641; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_redact_url_for_log(void) { return -21527; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_validate_final_media_json(void) { return 22184; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_validate_redirect_url(void) { return 343; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_validate_resolved_addresses(void) { return 24534; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_validate_resolver_descriptor(void) { return -11598; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdhuabanmediacaptureffi_validate_task_transition(void) { return 16563; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_get_language(void) { return -8729; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_get_legal_region(void) { return 8465; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_get_locale(void) { return 3678; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_get_market(void) { return 19831; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_get_region(void) { return 4534; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_get_script(void) { return -30385; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_init(void) { return -14857; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdlocaleffi_update_locale(void) { return -26657; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdossffi_async_download(void) { return -20915; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdossffi_async_upload(void) { return 27168; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdossffi_cancel(void) { return 7606; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdossffi_download(void) { return 15380; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdossffi_get_download_task_info(void) { return 6005; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdossffi_get_task_status(void) { return 21160; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdossffi_get_upload_task_info(void) { return 27568; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdossffi_init(void) { return 27876; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdossffi_upload(void) { return 30278; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdpayffi_loop_payment_order_state(void) { return 20036; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdpayffi_pay(void) { return 2066; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdpayffi_third_pay_result(void) { return -25756; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdpermissionffi_init(void) { return 29421; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdpermissionffi_permission_type_with_code(void) { return -14263; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdpermissionffi_refresh_permission(void) { return -10846; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_clear(void) { return 25991; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_contains(void) { return 11561; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_delete(void) { return 10555; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_gdstoragetestmodel(void) { return 3893; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_string(void) { return 14253; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_vec_gdstoragetestmodel(void) { return -17405; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_vec_string(void) { return 30971; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_vec_bool(void) { return -754; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_vec_f64(void) { return -6241; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_vec_i32(void) { return -13887; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_bool(void) { return 15351; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_f64(void) { return 12761; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_read_i32(void) { return 25357; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_gdstoragetestmodel(void) { return -16256; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_string(void) { return -6824; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_vec_gdstoragetestmodel(void) { return -25345; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_vec_string(void) { return -17449; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_vec_bool(void) { return -22673; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_vec_f64(void) { return -9571; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_vec_i32(void) { return -9580; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_bool(void) { return -22069; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_f64(void) { return -29751; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdstorageffi_write_i32(void) { return -22112; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdwebofflineffi_get_latest_version(void) { return -2664; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdwebofflineffi_get_latest_version_path(void) { return -20118; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdwebofflineffi_init(void) { return -2676; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdwebofflineffi_start(void) { return 14322; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdwindffi_commit(void) { return 22370; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdwindffi_flush(void) { return 8893; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdwindffi_get_utm(void) { return -23803; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdwindffi_init(void) { return 31968; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdwindffi_set_utm(void) { return 25309; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdxmpffi_get_property(void) { return 4095; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdxmpffi_has_property(void) { return 23335; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdxmpffi_init(void) { return 965; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdxmpffi_set_property(void) { return 1695; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdabtestffi_new(void) { return 11263; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdaccountffi_new(void) { return 16913; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdaigcffi_new(void) { return 6209; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdconfigffi_new(void) { return -15216; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdhttpffi_new(void) { return 2209; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdhuabanmediacaptureffi_new(void) { return 13741; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdlocaleffi_new(void) { return -3830; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdossffi_new(void) { return -22087; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdpayffi_new(void) { return -28291; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdpermissionffi_new(void) { return 20932; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdstorageffi_new(void) { return 20816; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdwebofflineffi_new(void) { return 27406; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdwindffi_new(void) { return 16026; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_constructor_gdxmpffi_new(void) { return 17109; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdosscallback_on_progress(void) { return -20261; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdosscallback_on_success(void) { return -5719; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdosscallback_on_failed(void) { return 10078; }

EXPORT int32_t uniffi_gdmobile_foundation_checksum_method_gdosscallback_on_cancel(void) { return -849; }

EXPORT int16_t uniffi_gd_platform_checksum_func_init(void) { return -509; }

EXPORT int16_t uniffi_gd_platform_checksum_method_appdelegate_log(void) { return 10269; }

EXPORT int16_t uniffi_gd_platform_checksum_method_appdelegate_on_event(void) { return -19976; }

EXPORT int16_t uniffi_gd_platform_checksum_method_appdelegate_report_log(void) { return 17475; }

EXPORT int16_t uniffi_gd_platform_checksum_method_appdelegate_get_ab(void) { return -16955; }

EXPORT int16_t uniffi_gd_platform_checksum_method_appdelegate_get_authorization(void) { return 14190; }

EXPORT int16_t uniffi_gd_platform_checksum_method_appdelegate_get_guest_token(void) { return -10695; }

EXPORT int16_t uniffi_gd_platform_checksum_method_appdelegate_third_pay(void) { return -30146; }

EXPORT int16_t uniffi_gd_platform_checksum_method_appdelegate_get_user_agent(void) { return -2013; }

EXPORT int16_t uniffi_gd_platform_checksum_method_appdelegate_get_system_language(void) { return -29601; }

EXPORT int16_t uniffi_gd_platform_checksum_method_appdelegate_get_network(void) { return -293; }

EXPORT int32_t ffi_gdmobile_foundation_uniffi_contract_version(void) { return 29; }

EXPORT int32_t ffi_gd_platform_uniffi_contract_version(void) { return 29; }
