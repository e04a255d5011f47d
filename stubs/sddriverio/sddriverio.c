/*
 * Stand-in for the secure SD card's native driver (libsddriverio): a software card behind
 * SDDriverIO.sendARsp (its frames, APDUs, status words and state).
 * The card state is a text file: the one the app passes as path, or the file named by the
 * environment variable MPAY_CARD_STATE (tests use it to reset the card; created if missing).
 * An empty file gets the initial card (same text as MPAY00.SYS.init). The "crypto" is the
 * plain reversible XOR transform below (fold), not real cryptography.
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <errno.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define MAGIC "MPAYSD-STANDIN-STATE 1"
#define PIN_MAX 3
#define PUK_MAX 5
#define REC_LEN 108
#define LOG_LEN 30
#define LOG_MAX 10

/* Initial card content; keep identical to MPAY00.SYS.init. */
static const char INIT_STATE[] =
	MAGIC "\n"
	"PIN 123456\n"
	"PIN_TRIES 3\n"
	"PUK 654321\n"
	"PUK_TRIES 5\n"
	"EF01 5A48414E472053414E0000000000000000000000013131303130313139393030333037313233340000"
	"31333830303030303030310000000000FFFFFFFFFFFFFF\n"
	"EF02 12345678901234567890FFFFFFFFFFFF\n"
	"EF03 01FFFFFFFFFFFFFF\n"
	/* name 20 B, PAN 10 B, track 2 20 B, track 3 54 B (zero-filled), YYMM, RFU */
	"REC01 E5B7A5E59586E993B6E8A18C0000000000000000" "6222021234567890123F"
	"6222021234567890123D30121010000000000000"
	"996222021234567890123D15615630120000000000000000000000000000000000000000000000000000000000000000000000000000"
	"3012" "FFFF\n"
	"REC02 4343420000000000000000000000000000000000" "6217001234567890FFFF"
	"6217001234567890D29061010000000000000000"
	"996217001234567890D15615629060000000000000000000000000000000000000000000000000000000000000000000000000000000"
	"2906" "FFFF\n";

typedef struct {
	char pin[17], puk[17];
	int pin_tries, puk_tries;
	uint8_t ef[3][64]; /* EF01 64 B, EF02 16 B, EF03 8 B */
	uint8_t rec[8][REC_LEN];
	int has_rec[8];
	uint8_t log[LOG_MAX][LOG_LEN]; /* log[0] = record 1 = newest */
	int nlog;
} card_t;

static const int EF_LEN[3] = { 64, 16, 8 };
static const uint8_t AID[5] = { 0xA0, 0x00, 0x00, 0x03, 0x33 };
static const uint8_t ATR[6] = { 0x3B, 0x04, 0x4D, 0x50, 0x41, 0x59 };
static const char INFO[] = "MPAYSD-STANDIN";

/* Everything below is guarded by one mutex: app threads call concurrently. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static card_t card;
static int dirty; /* persistent state changed by the current call */
/* Volatile state: reset on CONNECT and SELECT, kept across DISCONNECT. */
static int verified, has_key, has_chain;
static uint8_t key[8], chain[8], challenge[8];
static unsigned rnd_seed;

static void reset_volatile(void)
{
	verified = has_key = has_chain = 0;
	memset(key, 0, 8);
	memset(chain, 0, 8);
	memset(challenge, 0, 8);
}

static int hexval(int c)
{
	if (c >= '0' && c <= '9')
		return c - '0';
	if (c >= 'A' && c <= 'F')
		return c - 'A' + 10;
	if (c >= 'a' && c <= 'f')
		return c - 'a' + 10;
	return -1;
}

/* Exactly n bytes of hex; -1 on any other length or a non-hex digit. */
static int unhex(const char *s, uint8_t *out, int n)
{
	if ((int)strlen(s) != 2 * n)
		return -1;
	for (int i = 0; i < n; i++) {
		int h = hexval(s[2 * i]), l = hexval(s[2 * i + 1]);
		if (h < 0 || l < 0)
			return -1;
		out[i] = (uint8_t)(h << 4 | l);
	}
	return 0;
}

static void puthex(FILE *f, const char *k, int idx, const uint8_t *b, int n)
{
	fprintf(f, "%s%02d ", k, idx);
	for (int i = 0; i < n; i++)
		fprintf(f, "%02X", b[i]);
	fputc('\n', f);
}

/* Parses a state text (modified in place) into card; -1 without the magic or on bad values. */
static int parse(char *text, card_t *c)
{
	char *save, *line = strtok_r(text, "\n", &save);
	memset(c, 0, sizeof *c);
	if (!line || strncmp(line, MAGIC, strlen(MAGIC)) != 0)
		return -1;
	while ((line = strtok_r(NULL, "\n", &save))) {
		char k[16], v[512];
		int n, bad = 0;
		if (sscanf(line, "%15s %511s", k, v) != 2)
			continue;
		if (!strcmp(k, "PIN") || !strcmp(k, "PUK")) {
			if (!(bad = strlen(v) > 16))
				strcpy(k[1] == 'I' ? c->pin : c->puk, v);
		}
		else if (!strcmp(k, "PIN_TRIES"))
			c->pin_tries = atoi(v);
		else if (!strcmp(k, "PUK_TRIES"))
			c->puk_tries = atoi(v);
		else if (sscanf(k, "EF%d", &n) == 1 && n >= 1 && n <= 3)
			bad = unhex(v, c->ef[n - 1], EF_LEN[n - 1]);
		else if (sscanf(k, "REC%d", &n) == 1 && n >= 1 && n <= 8) {
			bad = unhex(v, c->rec[n - 1], REC_LEN);
			c->has_rec[n - 1] = 1;
		}
		else if (sscanf(k, "LOG%d", &n) == 1 && n == c->nlog + 1 && n <= LOG_MAX)
			bad = unhex(v, c->log[c->nlog++], LOG_LEN);
		if (bad)
			return -1;
	}
	return c->pin[0] && c->puk[0] ? 0 : -1;
}

/* Loads the card file; an empty one (or a missing one when may_create) gets INIT_STATE. */
static int load(const char *fn, int may_create)
{
	static char buf[16384];
	size_t n = 0;
	FILE *f = fopen(fn, "r");
	if (f) {
		n = fread(buf, 1, sizeof buf - 1, f);
		int err = ferror(f);
		fclose(f);
		if (err)
			return -1;
	} else if (!(may_create && errno == ENOENT)) {
		return -1;
	}
	buf[n] = 0;
	if (n == 0) {
		strcpy(buf, INIT_STATE);
		dirty = 1;
	}
	return parse(buf, &card);
}

/* Writes the card through a temp file + rename. */
static int save(const char *fn)
{
	size_t len = strlen(fn) + 32;
	char *tmp = malloc(len);
	FILE *f;
	int bad;
	if (!tmp)
		return -1;
	snprintf(tmp, len, "%s.%ld.tmp", fn, (long)getpid());
	if (!(f = fopen(tmp, "w"))) {
		free(tmp);
		return -1;
	}
	fprintf(f, MAGIC "\nPIN %s\nPIN_TRIES %d\nPUK %s\nPUK_TRIES %d\n",
		card.pin, card.pin_tries, card.puk, card.puk_tries);
	for (int i = 0; i < 3; i++)
		puthex(f, "EF", i + 1, card.ef[i], EF_LEN[i]);
	for (int i = 0; i < 8; i++)
		if (card.has_rec[i])
			puthex(f, "REC", i + 1, card.rec[i], REC_LEN);
	for (int i = 0; i < card.nlog; i++)
		puthex(f, "LOG", i + 1, card.log[i], LOG_LEN);
	bad = ferror(f);
	bad |= fclose(f) != 0;
	if (bad || rename(tmp, fn) != 0) {
		remove(tmp);
		bad = 1;
	}
	free(tmp);
	return bad ? -1 : 0;
}

/* Digits of an F-padded BCD field up to the first F nibble. */
static void digits(const uint8_t *d, int n, char *s)
{
	int k = 0;
	for (int i = 0; i < 2 * n; i++) {
		int v = i & 1 ? d[i / 2] & 15 : d[i / 2] >> 4;
		if (v == 15)
			break;
		s[k++] = "0123456789ABCDEF"[v];
	}
	s[k] = 0;
}

/* Checks a PIN/PUK against its try counter: 9000 (counter reset), 63Cx or 6983. */
static int check(const char *ref, int *tries, int max, const char *given)
{
	if (*tries <= 0)
		return 0x6983;
	if (strcmp(ref, given) != 0) {
		--*tries;
		dirty = 1;
		return *tries > 0 ? 0x63C0 | *tries : 0x6983;
	}
	if (*tries != max) {
		*tries = max;
		dirty = 1;
	}
	return 0x9000;
}

static int sw(uint8_t *out, int n, int w)
{
	out[n] = (uint8_t)(w >> 8);
	out[n + 1] = (uint8_t)w;
	return n + 2;
}

/* XORs the 8-byte blocks of d (last one zero-padded) into v. */
static void fold(uint8_t *v, const uint8_t *d, int n)
{
	for (int i = 0; i < n; i++)
		v[i % 8] ^= d[i];
}

/* Runs one C-APDU; writes the R-APDU (data + SW1 SW2) to out and returns its length. */
static int apdu(const uint8_t *a, int len, uint8_t *out)
{
	int lc = 0, le = 0, n = 0, s;
	const uint8_t *d = a + 5;
	char x[17], y[17];
	if (len < 4)
		return sw(out, 0, 0x6700);
	int cla = a[0], ins = a[1], p1 = a[2], p2 = a[3];
	if (len == 5)
		le = a[4];
	else if (len > 5 && len - 5 < (lc = a[4]))
		return sw(out, 0, 0x6700);

	switch (cla << 8 | ins) {
	case 0x00A4: /* SELECT by AID */
		reset_volatile();
		return sw(out, 0, lc >= 5 && !memcmp(d, AID, 5) ? 0x9000 : 0x6A82);
	case 0x0020: /* VERIFY */
		if (lc < 8)
			return sw(out, 0, 0x6700);
		digits(d, 8, x);
		s = check(card.pin, &card.pin_tries, PIN_MAX, x);
		verified = s == 0x9000;
		return sw(out, 0, s);
	case 0x802C: /* unblock PIN with the PUK */
		if (lc < 16)
			return sw(out, 0, 0x6700);
		digits(d, 8, x);
		digits(d + 8, 8, y);
		if (!y[0])
			return sw(out, 0, 0x6700);
		if ((s = check(card.puk, &card.puk_tries, PUK_MAX, x)) == 0x9000) {
			strcpy(card.pin, y);
			card.pin_tries = PIN_MAX;
			dirty = 1;
		}
		return sw(out, 0, s);
	case 0x805E: /* change PIN (P1 01) / PUK (P1 02): old FF new, 3 B BCD each */
		if (p1 != 1 && p1 != 2)
			return sw(out, 0, 0x6A86);
		if (lc < 7)
			return sw(out, 0, 0x6700);
		digits(d, 3, x);
		digits(d + 4, 3, y);
		if (!y[0])
			return sw(out, 0, 0x6700);
		if (p1 == 1)
			s = check(card.pin, &card.pin_tries, PIN_MAX, x);
		else
			s = check(card.puk, &card.puk_tries, PUK_MAX, x);
		if (s == 0x9000) {
			strcpy(p1 == 1 ? card.pin : card.puk, y);
			dirty = 1;
		}
		return sw(out, 0, s);
	case 0x0084: /* GET CHALLENGE */
		for (int i = 0; i < 8; i++)
			out[i] = challenge[i] = (uint8_t)(rand_r(&rnd_seed) >> 7);
		return sw(out, 8, 0x9000);
	case 0x80F8: { /* bank card record, P2 = slot (00 = default from EF03) */
		int slot = p2 ? p2 : card.ef[2][0];
		if (p1 != 2 || p2 > 8)
			return sw(out, 0, 0x6A86);
		if (lc < 8)
			return sw(out, 0, 0x6700);
		if (slot < 1 || slot > 8 || !card.has_rec[slot - 1])
			return sw(out, 0, 0x6A83);
		memcpy(out, card.rec[slot - 1], REC_LEN);
		memcpy(out + REC_LEN, d, 8); /* processKeyData */
		return sw(out, REC_LEN + 8, 0x9000);
	}
	case 0x80D4: /* rename record P1: bytes 0-19 */
		if (p1 < 1 || p1 > 8)
			return sw(out, 0, 0x6A86);
		if (lc < 20)
			return sw(out, 0, 0x6700);
		if (!verified)
			return sw(out, 0, 0x6982);
		if (!card.has_rec[p1 - 1])
			return sw(out, 0, 0x6A83);
		memcpy(card.rec[p1 - 1], d, 20);
		dirty = 1;
		return sw(out, 0, 0x9000);
	case 0x00B0: /* READ BINARY, P1 = 80|SFI, P2 = offset */
	case 0x00D6: { /* UPDATE BINARY */
		int sfi = p1 & 0x1F;
		if (!(p1 & 0x80))
			return sw(out, 0, 0x6A86);
		if (sfi < 1 || sfi > 3)
			return sw(out, 0, 0x6A82);
		int size = EF_LEN[sfi - 1];
		if (p2 > size)
			return sw(out, 0, 0x6A86);
		if (ins == 0xB0) {
			n = size - p2;
			if (le && le < n)
				n = le;
			memcpy(out, card.ef[sfi - 1] + p2, n);
			return sw(out, n, 0x9000);
		}
		if (lc == 0 || p2 + lc > size)
			return sw(out, 0, 0x6700);
		if (!verified)
			return sw(out, 0, 0x6982);
		memcpy(card.ef[sfi - 1] + p2, d, lc);
		dirty = 1;
		return sw(out, 0, 0x9000);
	}
	case 0x00DC: /* UPDATE RECORD: P2 24 = bank record P1, P2 2C = new log record */
		if (p2 >> 3 != 4 && p2 >> 3 != 5)
			return sw(out, 0, 0x6A82);
		if (p2 >> 3 == 4 && (p1 < 1 || p1 > 8))
			return sw(out, 0, 0x6A86);
		if (lc != (p2 >> 3 == 4 ? REC_LEN : LOG_LEN))
			return sw(out, 0, 0x6700);
		if (!verified)
			return sw(out, 0, 0x6982);
		if (p2 >> 3 == 4) {
			memcpy(card.rec[p1 - 1], d, REC_LEN);
			card.has_rec[p1 - 1] = 1;
		} else {
			memmove(card.log[1], card.log[0], (LOG_MAX - 1) * LOG_LEN);
			memcpy(card.log[0], d, LOG_LEN);
			if (card.nlog < LOG_MAX)
				card.nlog++;
		}
		dirty = 1;
		return sw(out, 0, 0x9000);
	case 0x00B2: /* READ RECORD of the log (P2 2C) */
		if (p2 >> 3 != 5)
			return sw(out, 0, 0x6A82);
		if (p1 < 1 || p1 > card.nlog)
			return sw(out, 0, 0x6A83);
		memcpy(out, card.log[p1 - 1], LOG_LEN);
		return sw(out, LOG_LEN, 0x9000);
	case 0x801A: /* init key: K = fold(D) xor P1 */
		if (lc == 0)
			return sw(out, 0, 0x6700);
		memset(key, p1, 8);
		fold(key, d, lc);
		has_key = 1;
		return sw(out, 0, 0x9000);
	case 0x80FA: /* P1 00 encrypt; 05/07 start a MAC chain, 03/01 continue it */
		if (p1 != 0 && p1 != 1 && p1 != 3 && p1 != 5 && p1 != 7)
			return sw(out, 0, 0x6A86);
		if (lc == 0 || lc % 8)
			return sw(out, 0, 0x6700);
		if (p1 == 0) {
			if (!has_key)
				return sw(out, 0, 0x6985);
			for (int i = 0; i < lc; i++)
				out[i] = d[i] ^ key[i % 8];
			return sw(out, lc, 0x9000);
		}
		if ((p1 == 1 || p1 == 3) && !has_chain)
			return sw(out, 0, 0x6985);
		if (p1 == 5 || p1 == 7)
			memset(chain, 0, 8);
		fold(chain, d, lc);
		has_chain = 1;
		if (p1 == 7 || p1 == 3)
			return sw(out, 0, 0x9000);
		has_chain = 0;
		if (!has_key)
			return sw(out, 0, 0x6985);
		for (int i = 0; i < 4; i++)
			out[i] = chain[i] ^ key[i];
		return sw(out, 4, 0x9000);
	case 0x84F4: /* writeKey */
	case 0x80F6: /* openStore / closeStore */
	case 0x8026: /* lockCard */
		return sw(out, 0, 0x9000);
	case 0x00C0: /* GET RESPONSE: nothing is ever pending */
		return sw(out, 0, 0x6985);
	}
	return sw(out, 0, cla == 0x00 || cla == 0x80 || cla == 0x84 ? 0x6D00 : 0x6E00);
}

/* Handles one request frame; sets *status (0 ok, 1 error) and returns the reply data length. */
static int frame(const uint8_t *req, int len, uint8_t *data, int *status)
{
	int plen = req[4] << 8 | req[5];
	uint8_t lrc = 0;
	*status = 1;
	if (6 + plen >= len)
		return 0;
	for (int i = 0; i < 6 + plen; i++)
		lrc ^= req[i];
	if (lrc != req[6 + plen])
		return 0;
	*status = 0;
	switch (req[2] << 8 | req[3]) {
	case 0x0102: /* CONNECT: card counter 0 */
		reset_volatile();
		data[0] = data[1] = 0;
		return 2;
	case 0x0103: /* ATR */
		memcpy(data, ATR, sizeof ATR);
		return sizeof ATR;
	case 0x0101: /* DISCONNECT (volatile state kept) */
	case 0x0105: /* PPS */
		return 0;
	case 0x0001: /* INFO */
		memcpy(data, INFO, sizeof INFO - 1);
		return sizeof INFO - 1;
	case 0x0104: /* APDU */
		return apdu(req + 6, plen, data);
	}
	*status = 1;
	return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_sd_driver_SDDriverIO_sendARsp(JNIEnv *env, jobject self,
		jstring path, jbyteArray data)
{
	uint8_t out[6 + 300 + 1];
	jbyteArray res = NULL;
	(void)self;
	if (!path || !data)
		return NULL;
	jsize len = (*env)->GetArrayLength(env, data);
	if (len < 7)
		return NULL;
	uint8_t *req = malloc(len);
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	if (req && p) {
		(*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *)req);
		pthread_mutex_lock(&lock);
		const char *override = getenv("MPAY_CARD_STATE");
		const char *fn = override && *override ? override : p;
		int status = 1, n = 0, ok;
		if (!rnd_seed)
			rnd_seed = (unsigned)time(NULL) ^ (unsigned)getpid() << 16;
		dirty = 0;
		ok = load(fn, fn == override) == 0;
		if (ok)
			n = frame(req, len, out + 6, &status);
		if (ok && dirty)
			ok = save(fn) == 0;
		pthread_mutex_unlock(&lock);
		if (ok) {
			uint8_t lrc = 0;
			out[0] = req[0];
			out[1] = req[1];
			out[2] = 0;
			out[3] = (uint8_t)status;
			out[4] = (uint8_t)(n >> 8);
			out[5] = (uint8_t)n;
			for (int i = 0; i < 6 + n; i++)
				lrc ^= out[i];
			out[6 + n] = lrc;
			if ((res = (*env)->NewByteArray(env, 7 + n)))
				(*env)->SetByteArrayRegion(env, res, 0, 7 + n, (const jbyte *)out);
		}
	}
	if (p)
		(*env)->ReleaseStringUTFChars(env, path, p);
	free(req);
	return res;
}
